/*
 * Application manager for this client. It builds one KongApp per application type into the
 * inherited appMap and tracks two sets of kongs: those registered through initializeKong, which
 * drive getApplicationCount and shouldExit, and those locked by pending open requests, which
 * findEmptyApplication skips. The lookup methods walk a type's window system in index order.
 * cleanup closes windows type by type and stops at the first refusal. A JVM shutdown hook runs the
 * same cleanup.
 */
package com.tf.webtop;

import com.tf.common.api.IApplication;
import com.tf.common.awt.ImageLoader;
import com.tf.common.debug.Debug;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongApp;
import com.tf.common.kong.KongWindow;
import com.tf.common.kong.WindowSystem;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.manager.TokenResolver;
import com.tf.io.XFUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * TFOffice를 구성하는 application을 관리하는 manager.
 * <p>
 * 새로운 application의 추가시 {@link #createApp(int)}을 override한다.
 * 
 */
public class WebtopAppManager extends ApplicationManager {
 
    /**
     * If true, the session is kept even when no application is left.
     */
    static boolean keepAlive = UserProfiles.getInstance().isKeepAlive();
   
    /**
     * Registered kongs, each kept at most once. Its size is the application count that shouldExit
     * tests.
     */
    private Vector kongs = new Vector();
    /**
     * Applications reserved by an open request. lock, unLock and isLock are synchronized on the
     * manager so the check and the change happen together.
     */
    private Vector lockedApps = new Vector();
    
    public static final String DEFAULT_NAME = "default";   
    
    public WebtopAppManager() {        
        // The hook runs cleanup on a separate thread when the JVM exits, and its result is
        // ignored.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            
            public void run() {
                cleanup();
            }
        });
    }

    /**
     * Returns the application of each window of the type in window order, or an empty vector when
     * no KongApp exists for the type.
     */
    private Vector collectWindows(int appType){
        
        Vector windows = new Vector();
        KongApp app = (KongApp)appMap.get(new Integer(appType));
        if(app == null){
            return windows;
        }
        
        WindowSystem windowSystem = app.getWindowSystem();
        int count = windowSystem.getWindowCount();
        for(int i=0;i<count;i++){            
            KongWindow window = windowSystem.getWindow(i);
            IApplication api = (IApplication)window.getKong();
            windows.add(api);
        }
        return windows;
    }    

    /**
     * Manager가 Application을 생성하기 위해 호출하는 메소드
     * 
     * @param appType application의 type
     */
    protected KongApp createApp(int appType) {
        // Type 1 uses @@TFCALC@@, 2 @@TFWRITE@@, 3 @@TFSHOW@@, 4 @@TFPREMIUM@@, 0 (release note) and
        // 11 (welcome) @@PRODUCT@@; any other type returns null.
        KongApp app = null;

        switch (appType) {
            case 1 :
                app = new WebtopContainer(appType,TokenResolver.resolve("@@TFCALC@@"));
                app.setAppImage(ImageLoader.getImage("com/tf/webtop/images/icon_calc.png",getClass()));
                break;
            case 2 :
                app = new WebtopContainer(appType,TokenResolver.resolve("@@TFWRITE@@"));
                app.setAppImage(ImageLoader.getImage("com/tf/webtop/images/icon_write.png",getClass()));
                break;
            case 3 :
                app = new WebtopContainer(appType,TokenResolver.resolve("@@TFSHOW@@"));
                app.setAppImage(ImageLoader.getImage("com/tf/webtop/images/icon_show.png",getClass()));
                break;
            case 4 :
                app = new WebtopContainer(appType,TokenResolver.resolve("@@TFPREMIUM@@"));
                app.setAppImage(ImageLoader.getImage("com/tf/webtop/images/icon_file_manager.png",getClass()));
                break;
            case 0 :
            case 11 :
                // Types 0 and 11 share one product title and get no icon image.
                app = new WebtopContainer(appType,TokenResolver.resolve("@@PRODUCT@@"));
                break;
            default :
                break;
        }

        return app;
    }

    @Override
    public synchronized void lock(IApplication app) {
        // Null is ignored, and a second lock of the same application adds no duplicate.
        if(app != null && !lockedApps.contains(app)){
            lockedApps.add(app);
        }
    }

    @Override
    public synchronized void unLock(IApplication app) {
        if(app != null && lockedApps.contains(app)){            
            lockedApps.remove(app);
        }
    }

    public synchronized boolean isLock(IApplication app){
        boolean isLock = false;
        if(app != null){
            isLock = lockedApps.contains(app);
        }
        return isLock;
    }
    
    @Override
    public void tfoExit() {
        ProfileOwnerManager.getInstance().saveProfile();
        UserProfiles.getInstance().cleanup();
        if(Debug.enabled){
            System.out.println(">>>>>>>>>>  TFO SESSION EXIT <<<<<<<<<<<");
        }
    }

    @Override
    public boolean shouldExit() {
        boolean shouldRemoveSession = false;
        // The session ends only when no kong is registered and keepAlive is false. For example, a
        // count of 0 with keepAlive false gives true, while a count of 2 gives false either way.
        if(getApplicationCount()<=0){
            shouldRemoveSession = !keepAlive;
        }        
        return shouldRemoveSession;
    }

    /** 모든 application의 window를 닫고 제거한다. 닫기가 거부되면 중단한다. */
    @Override
    public boolean cleanup() {
        boolean canQuit = true;

        // Keys are copied into a list, so removing entries from appMap inside the loop does not
        // change the collection being iterated.
        Set keys = this.appMap.keySet();
        List keyList = new ArrayList();
        keyList.addAll(keys);

        for (Iterator i = keyList.iterator(); i.hasNext();){
            Integer key = (Integer)i.next();
            KongApp app = (KongApp)appMap.get(key);
            canQuit = closeAllWindows(app.getWindowSystem());
            if(canQuit){
                appMap.remove(key);
            }else{
                // After a refusal, the types already processed have been removed. The refusing
                // type and any keys not yet visited stay in appMap.
                break;
            }
        }        
        return canQuit;
    }

    private boolean closeAllWindows(WindowSystem windowSystem){
        boolean canQuit = true;
        int windowCount = windowSystem.getWindowCount();
        // Window 0 is taken each time and the count is read again after each successful close. The
        // loop ends only when the count reaches zero or a close is refused, and an empty window
        // system returns true.
        while(windowCount > 0){
            KongWindow window = windowSystem.getWindow(0);            
            
            Kong kong = window.getKong();            
            canQuit = window.requestClose();
            if(!canQuit) break;
            
            // Windows without a file path schedule no SaveFileTask; the task runs on the XFUtil
            // executor, not this thread.
            final String filePath = ((IApplication)kong).getFilePath();
            if(filePath != null){
                XFUtil.getExecutor().execute(new SaveFileTask(this, filePath));
            }
            windowCount = windowSystem.getWindowCount();
        }
        return canQuit;
    }
    
    @Override
    public void cleanup(int appType) {
        Integer key = new Integer(appType);
        // The type must already be registered in appMap, because its KongApp is used without a
        // null check. It is removed only if every window agrees to close.
        KongApp app = (KongApp)appMap.get(key);
        if(closeAllWindows(app.getWindowSystem())){
            appMap.remove(key);
        }
    }

    /**
     * Application 삭제 시 내부적으로 호출되는 메소드. Kong을 Vector에서 제거한다.
     * 
     * @param kong 제거되는 Kong
     */
    void removeKong(Kong kong) {
        // removeKong and addKong check membership first, so getApplicationCount counts each kong
        // once however often they are called.
        if (kongs.contains(kong)) {
            kongs.remove(kong);
        }
    }

    /**
     * Application 추가 시 내부적으로 호출되는 메소드. Kong을 Vector에서 추가한다.
     * 
     * @param kong 추가되는 Kong
     */
    void addKong(Kong kong) {
        if (!kongs.contains(kong)) {
            kongs.add(kong);
        }
    }

    @Override
    public int getApplicationCount() {
        return kongs.size();
    }

    @Override
    public IApplication getApplication(int index) {
        // The index follows registration order; an index outside 0 to count-1 throws from
        // Vector.get.
        return (IApplication) kongs.get(index);
    }

    @Override
    public void initializeKong(Kong kong) {
        // Registration attaches a KongWindowHandler to the kong's window before counting the kong,
        // so the window must already be set.
        kong.getKongWindow().addKongWindowListener(new KongWindowHandler());

        addKong(kong);
    }

    /**
     * Returns the first window, in window-system order, whose application reports canOpen() and
     * that no other request holds (see {@link #lock}); null when none does or the type is absent.
     */
    @Override
    public IApplication findEmptyApplication(int appType){
        KongApp app = (KongApp)appMap.get(new Integer(appType));
        if(app == null){
            return null;
        }
        
        WindowSystem windowSystem = app.getWindowSystem();
        int count = windowSystem.getWindowCount();
        for(int i=0;i<count;i++){            
            KongWindow window = windowSystem.getWindow(i);
            IApplication api = (IApplication)window.getKong();
            if(api.canOpen() && !isLock(api)){
                return api;
            }
        }        
        return null;
    }    

    @Override
    public IApplication findOpendApplication(int appType, String fileName){
        KongApp app = (KongApp)appMap.get(new Integer(appType));      
        if(app == null){
            return null;
        }
        
        WindowSystem windowSystem = app.getWindowSystem();
        int count = windowSystem.getWindowCount();
        for(int i=0;i<count;i++){            
            KongWindow window = windowSystem.getWindow(i);
            IApplication api = (IApplication)window.getKong();
            String filePath = api.getFilePath();
            // A null fileName never matches, and neither does a window whose application has no
            // file path. The first match in window order is returned.
            if(filePath != null && filePath.equals(fileName)){
                return api;
            }
        }

        return null;
    }
}
