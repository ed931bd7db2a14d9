import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * MineSweeper Java Game.
 *
 * YTCMINES is the main class and allocates and initializes all sub-classes
 * used in the application.
 *
 */
public class YTCMINES extends JFrame implements WindowListener{

  /**
   * @param args
   * Launches the program.
   */
  public static void main(String[] args) {
	  (new YTCMINES()).setVisible(true);
  }

  /**
   * Time label, javax.swing.Timer and ActionListener for the Timer.
   */
  protected final JLabel timeLabel = new JLabel();
  
  ActionListener timerListener = new ActionListener(){
	  public void actionPerformed (ActionEvent ae){
	        // Shows the count before incrementing it. With no initial delay, 0 appears at start
	        // and 1 a second later.
	        timeLabel.setText(Integer.toString(elapsedSeconds));
	        elapsedSeconds++;
	  }
  };
  
  private Timer gameTimer = new Timer(1000,timerListener);
  
  /**
   * Seconds elapsed in the current game.
   */
  private int elapsedSeconds;
  
  /**
   * Whether the timer ran when the window was minimized.
   */
  private boolean timerWasRunning;
  
  /**
   * ImageIcons required for initialisation.
   */
  public ImageIcon fineFace, cryFace;// happy and sad face respectively
  public ImageIcon pauseIcon, resumeIcon;
  public ImageIcon mineFound, mineClicked, flag;
  
  /**
   * MyMenuBar and MyPanels instances
   */
  private MyMenuBar myMenuBar;
  private MyPanels myPanels;
  
  /**
   * GameAlgoritm instance
   */
  private GameAlgorithm gameAlgorithm;
  
  /**
   * flagCount integer
   */
  private int flagCount;
  
  /**
   * Default constructor, builds the frame, loads the icons and calls all sub-classes constructors.
   */
  public YTCMINES() {
    super("YTCMINES");

    // Set the frame always in the same size as default.
    setSize(800,600);
    // Closing goes through windowClosing, which asks for confirmation through ConfirmExit.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(this);
    
    fineFace = loadImage("ubuntu_fine.png");
    cryFace = loadImage("ubuntu_cry.png");
    pauseIcon = loadImage("ubuntu_pause.png");
    resumeIcon = loadImage("ubuntu_resume.png");
    mineFound = loadImage("ubuntu_mine1.png");
    mineClicked = loadImage("ubuntu_mine2.png");
    flag = loadImage("ubuntu_flag.png");

    // The order matters. Icons must load before MyPanels uses them, and both bars must exist
    // before GameAlgorithm's constructor calls gameReset, enablePause and setFlagTotal.
    setLayout(new BorderLayout());
    myMenuBar = new MyMenuBar(this);
    myPanels = new MyPanels(this);
    gameAlgorithm = new GameAlgorithm(this);
  }

  /*
   * Public method to enable/disable PausePanels button and Pause Menu item.
   * @param t
   */
  public void enablePause(boolean t){
	  myMenuBar.enablePauseMenu(t);
	  myPanels.enablePausePanel(t);
  }
  
  /*
   * Public method to Change the text of PausePanels button and Pause Menu item.
   * @param t
   */
  public void setPause(boolean t){
	  myMenuBar.setPauseMenu(t);
	  myPanels.setPausePanel(t);
  }
  
  /**
   * Public method to change the icon of NewGame button.
   * @param t
   */
  public void enableFineFace(boolean t){
	  myPanels.enableFineFace(t);
	  
  }

  /**
   * Public method to request a change at flag total size label.
   * @param i
   */
  public void setFlagTotal(int i){
	  myPanels.updateFlagTotal(i);
  }
  
  /**
   * Public method to request a change at flag count label.
   * @param change amount added to the count, 0 resets it
   */
  public void setFlagCount(int change){
	  // change is +1 or -1, and 0 resets the count.
	  if (change!=0) flagCount=flagCount+change;
	  else flagCount=0;
	  myPanels.updateFlagCount(flagCount);
  }
  
  public int getFlagCount(){
	  return flagCount;
  }
  
  /**
   * Public method to start new game with inserted parameters.
   * @param rows, columns, mines
   */
  public void launchGame(int rows, int columns, int mines){
	  gameAlgorithm.gridInitialisation(rows, columns, mines);
  }
  
  /**
   * Timer control methods.
   */
  public void gameResume(){
	  gameTimer.start();
  }
  
  public void gameSuspend(){
	  gameTimer.stop();
  }

  /**
   * Method to enable/disable the game panel.
   * @param t
   */
  public void gameEnabled(boolean t){
	  gameAlgorithm.enable(t);
  }

  /**
   * Reset game to the initial level.
   */
  public void gameReset(){
	  elapsedSeconds=0;
      gameTimer.stop();
      enablePause(false);
      enableFineFace(true);
      // A zero initial delay makes the first tick fire as soon as the timer starts.
      gameTimer.setInitialDelay(0);
      // "waiting" means no mines are placed yet; GameAlgorithm tests for it.
      timeLabel.setText("waiting");
  }
  
  /**
   * view/fullscreen
   */
  public void setFullScreen(){
	  // ORing keeps the other bits of the existing frame state.
	  setExtendedState(getExtendedState() | JFrame.MAXIMIZED_BOTH);
  }
  
  /**
   * WindowListener methods
   */
  public void windowOpened(WindowEvent e){}
  public void windowClosed(WindowEvent e){}
  public void windowActivated(WindowEvent e){}
  public void windowDeactivated(WindowEvent e){}
  
  /**
   * The timer stops while minimized.
   */
  public void windowIconified(WindowEvent e){
	  timerWasRunning = gameTimer.isRunning();
	  gameSuspend();
  }
 
  public void windowDeiconified(WindowEvent e){
	  // Resumes on restore only if the time ran when minimized, so not before the first click,
	  // while paused or after the game has ended.
	  if(timerWasRunning)
		  gameResume();
  }
  
  public void windowClosing(WindowEvent e){new ConfirmExit(this).setVisible(true);}
  
  /**
   * Loads ImageIcon from a file.
   * @param fileName
   * @return an ImageIcon using the contents of the specified file.
   */
  private ImageIcon loadImage(String fileName){
	  int BUF_SIZE = 10000;
      byte[] buffer = new byte[BUF_SIZE];
      int m = 0;
      
      BufferedInputStream fin = null;
      // The name resolves relative to this class's package. The method returns null if the
      // resource is missing, unreadable or empty.
      InputStream resource = this.getClass().getResourceAsStream(fileName);
      if (resource != null) fin = new BufferedInputStream(resource);
      
      if (fin != null){
          try{
              m = fin.read(buffer);
              fin.close();
          }catch(IOException e){
        	  System.err.println("Couldn't read stream from file: " + fileName);
        	  return null;
          }
          if (m <= 0){
        	  System.err.println("Empty file: " + fileName);
        	  return null;
          }
        
          return new ImageIcon(Toolkit.getDefaultToolkit().createImage(buffer));
      }
      else {
    	  System.err.println("Couldn't find file: " + fileName);
    	  return null;
      }
  }
}
