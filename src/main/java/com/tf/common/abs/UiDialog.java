package com.tf.common.abs;

import com.tf.common.util.LocalizedBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Base of the program's dialogs. A dialog may build its content from a {@code .ui} layout (an XML
 * file on the class path, see {@link #loadLayout}) and then find its controls by id. Subclasses
 * that call {@link #initialize()} get a modal dialog built by the hooks loadUi, findComponents,
 * addListeners, resetOptions and setDialogTitle, in that order.
 */
public class UiDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final Map<String, Component> components = new HashMap<String, Component>();

    private LocalizedBundle resources;

    private ClassLoader resourceLoader;

    public UiDialog() {
    }

    public UiDialog(Frame owner) {
        super(owner);
    }

    public UiDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public UiDialog(Dialog owner, boolean modal) {
        super(owner, modal);
    }

    /** The loader that layouts and the classes they name come from; the dialog's own by default. */
    public void setResourceLoader(ClassLoader loader) {
        resourceLoader = loader;
    }

    /** The bundle the layout's text keys were read from. */
    public LocalizedBundle getResources() {
        return resources;
    }

    /** Builds the dialog through the hooks and makes it modal. */
    protected void initialize() {
        setModal(true);
        loadUi();
        findComponents();
        addListeners();
        resetOptions();
        setDialogTitle();
    }

    /** Hook: load the layout. */
    protected void loadUi() {
    }

    /** Hook: look up the controls. */
    protected void findComponents() {
    }

    /** Hook: attach listeners to the controls. */
    protected void addListeners() {
    }

    /** Hook: set the controls to their first state. */
    protected void resetOptions() {
    }

    /** Hook: set the title. */
    protected void setDialogTitle() {
    }

    /**
     * Fills the content pane from the layout at the class-path path, with texts from the bundle,
     * then sizes the dialog and centres it on its owner.
     *
     * @throws IllegalArgumentException if the layout is missing or not valid
     */
    public void loadLayout(String path, LocalizedBundle bundle) {
        resources = bundle;
        ClassLoader loader = resourceLoader != null ? resourceLoader : getClass().getClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("Layout not found: " + path);
            }
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            if (root.hasAttribute("title")) {
                setTitle(findString(root.getAttribute("title")));
                root.removeAttribute("title");
            }
            build((JComponent) getContentPane(), root, loader);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad layout " + path + ": " + e, e);
        }
        pack();
        setLocationRelativeTo(getOwner());
    }

    /** The control of the layout with that id, or null. */
    public Component findComponent(String id) {
        return components.get(id);
    }

    /** The bundle's text for the key, or the key itself when the bundle lacks it. */
    public String findString(String key) {
        try {
            return resources.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    private void build(JComponent target, Element element, ClassLoader loader) throws Exception {
        if (element.hasAttribute("layout")) {
            target.setLayout(layout(target, element.getAttribute("layout"), element.getAttribute("gap")));
        }
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                Element child = (Element) node;
                String name = child.getTagName();
                JComponent c = (JComponent) Class.forName(name.indexOf('.') < 0 ? "javax.swing." + name : name, true,
                        loader).getDeclaredConstructor().newInstance();
                if (child.hasAttribute("id")) {
                    components.put(child.getAttribute("id"), c);
                }
                build(c, child, loader);
                if (target instanceof JTabbedPane) {
                    ((JTabbedPane) target).addTab(findString(child.getAttribute("tab")), c);
                } else {
                    String at = child.getAttribute("at");
                    target.add(c, at.isEmpty() ? null : Character.toUpperCase(at.charAt(0)) + at.substring(1));
                }
            }
        }
        apply(target, element);
    }

    private static LayoutManager layout(Container target, String spec, String gap) {
        String[] words = spec.trim().split("\\s+");
        int g = gap.isEmpty() ? 0 : Integer.parseInt(gap);
        switch (words[0]) {
        case "border":
            return new BorderLayout(g, g);
        case "flow":
            return new FlowLayout(FlowLayout.CENTER, g, g);
        case "flow-left":
            return new FlowLayout(FlowLayout.LEFT, g, g);
        case "flow-right":
            return new FlowLayout(FlowLayout.RIGHT, g, g);
        case "grid":
            return new GridLayout(Integer.parseInt(words[1]), Integer.parseInt(words[2]), g, g);
        case "box-x":
            return new BoxLayout(target, BoxLayout.X_AXIS);
        case "box-y":
            return new BoxLayout(target, BoxLayout.Y_AXIS);
        default:
            throw new IllegalArgumentException("Unknown layout: " + spec);
        }
    }

    /** Sets the remaining attributes: texts, border, size and plain properties. */
    private void apply(JComponent c, Element element) throws Exception {
        Border border = null;
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attribute = (Attr) attributes.item(i);
            String name = attribute.getName();
            String value = attribute.getValue();
            switch (name) {
            case "id":
            case "at":
            case "tab":
            case "layout":
            case "gap":
            case "title":
            case "width":
            case "height":
                break;
            case "text":
                set(c, name, findString(value));
                break;
            case "border":
                int n = Integer.parseInt(value);
                border = BorderFactory.createEmptyBorder(n, n, n, n);
                break;
            default:
                set(c, name, value);
            }
        }
        if (element.hasAttribute("title")) {
            Border titled = BorderFactory.createTitledBorder(findString(element.getAttribute("title")));
            border = border == null ? titled : BorderFactory.createCompoundBorder(titled, border);
        }
        if (border != null) {
            c.setBorder(border);
        }
        if (element.hasAttribute("width") || element.hasAttribute("height")) {
            // A width set first lets wrapping text report the height it needs at that width.
            if (element.hasAttribute("width")) {
                c.setSize(Integer.parseInt(element.getAttribute("width")), Short.MAX_VALUE);
            }
            Dimension size = c.getPreferredSize();
            if (element.hasAttribute("width")) {
                size.width = Integer.parseInt(element.getAttribute("width"));
            }
            if (element.hasAttribute("height")) {
                size.height = Integer.parseInt(element.getAttribute("height"));
            }
            c.setPreferredSize(size);
        }
    }

    /** Calls the one-argument setter of a String, int or boolean property. */
    private static void set(Object target, String property, String value) throws Exception {
        String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(setter) && m.getParameterCount() == 1) {
                Class<?> type = m.getParameterTypes()[0];
                if (type == String.class) {
                    m.invoke(target, value);
                    return;
                } else if (type == int.class) {
                    m.invoke(target, Integer.valueOf(value));
                    return;
                } else if (type == boolean.class) {
                    m.invoke(target, Boolean.valueOf(value));
                    return;
                }
            }
        }
        throw new IllegalArgumentException("No property " + property + " on " + target.getClass().getName());
    }
}
