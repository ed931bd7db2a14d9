/**
 * Example: does an applet host's part for the YTC_MINES applet and no more. It creates the applet,
 * calls init(), puts it in a window, shows it and calls start(); each click on its PLAY NOW! button
 * then opens a new game window.
 *
 * Run it against the built game: java -cp target/ytcmines-1.0.jar examples/AppletHost.java
 */

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletHost {

  public static void main(String[] args) {
    SwingUtilities.invokeLater(() -> {
      YTC_MINES applet = new YTC_MINES();
      applet.init();
      JFrame host = new JFrame("YTC_MINES");
      host.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      host.add(applet);
      host.setSize(300, 100);
      host.setVisible(true);
      applet.start();
    });
  }
}
