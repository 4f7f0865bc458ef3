/*
 * Adapts the webtop configuration to Windows. It derives the Program Files folder from the drive
 * letter of the user's home and opens documents through the Win32 browser call. It also converts
 * between the enabled state of three office programs and a Properties table. getProgramSettings
 * writes a "true" entry only for enabled programs. applyProgramSettings reads those entries back,
 * registers each program's executable, and then sends one change notification covering all three.
 */
package com.tf.webtop;

import com.tf.webtop.plaf.ie.Win32;

import java.io.IOException;
import java.util.Properties;

/**
 * Webtop config for Windows.
 */
class WindowsWebtopConfig extends WebtopConfig {

  boolean configLoaded = false;

  /**
   * constructor
   * 
   * @param props
   */
  protected WindowsWebtopConfig(Properties props) {
    super(props);

  }

  @Override
  public String getProgramFilesPath() {
    // Uses the first character of user.home as the drive, so a home of "C:\Users\x" gives
    // "C:\Program Files".
    return System.getProperty("user.home").charAt(0) + ":\\Program Files";
  }

  int getAvailSignalPort() {
    // Read from the tfo.port.availsignal system property, or 32768 when that property is absent or
    // not a valid integer.
    return Integer.getInteger("tfo.port.availsignal", 32768).intValue();
  }

  /**
   * @param commandPort
   */
  @Override
  public void setCommandPort(int commandPort) {
    super.setCommandPort(commandPort);
  }

  @Override
  public void showDocument(String uri) {
    Win32.showBrowserDocuemet(uri);
  }

  @Override
  public Properties getProgramSettings() {
    Properties props = new Properties();

    if (OfficeProgram.WRITE.isEnabled()) {
      props.put("Thinkfree.Write", "true");
    }
    if (OfficeProgram.CALC.isEnabled()) {
      props.put("Thinkfree.Calc", "true");
    }
    if (OfficeProgram.SHOW.isEnabled()) {
      props.put("Thinkfree.Show", "true");
    }

    return props;
  }

  @Override
  public void applyProgramSettings(Properties props) {
    String writeDestPath = System.getProperty("tfo.write.executable", "tfwrite.exe");
    // A missing key parses as false, so a program absent from the table is registered as unused.
    // Each executable name can be overridden by its system property.
    boolean useWrite = Boolean.parseBoolean(props.getProperty("Thinkfree.Write"));
    OfficeProgram.WRITE.register(writeDestPath, useWrite);

    String calcDestPath = System.getProperty("tfo.calc.executable", "tfcalc.exe");
    boolean useCalc = Boolean.parseBoolean(props.getProperty("Thinkfree.Calc"));
    OfficeProgram.CALC.register(calcDestPath, useCalc);

    String showDestPath = System.getProperty("tfo.show.executable", "tfshow.exe");
    boolean useShow = Boolean.parseBoolean(props.getProperty("Thinkfree.Show"));
    OfficeProgram.SHOW.register(showDestPath, useShow);

    // inform this modification
    OfficeProgram.notifyChanged();

  }

  @Override
  public void setOption(boolean option) {
  }

  @Override
  public void setupEnvironment() throws IOException {
    // intentionally empty.
  }

}
