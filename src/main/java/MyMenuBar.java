import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Describes the main menu bar of the program.
 */
public class MyMenuBar implements ActionListener{
	private YTCMINES mine;
    private JMenuItem pausegame;
    
    /**
     * Default constructor, needs reference to YTCMines and creates the menu of the program.
     */
    public MyMenuBar(YTCMINES m){

      JMenuBar mymenu = new JMenuBar();

      JMenu play = new JMenu("Play");

      JMenuItem newgame = new JMenuItem("New");
      newgame.addActionListener(this);
      play.add(newgame);

      pausegame = new JMenuItem("Pause");
      pausegame.addActionListener(this);
      play.add(pausegame);
      
      JMenuItem quit = new JMenuItem("Quit");
      quit.addActionListener(this);
      play.add(quit);
      
      mymenu.add(play);
      
      JMenu view = new JMenu("View");
      
      JMenuItem fullscreen = new JMenuItem("Fullscreen");
      fullscreen.addActionListener(this);
      view.add(fullscreen);
      
      mymenu.add(view);
      
      mine = m;
      mine.setJMenuBar(mymenu);
    }

    /**
     * enablePauseMenu()/setPauseMenu().
     * Disables/Enables the Pause/Resume menu item.
     * Shows the Pause/Resume text on the same item.
     * @param t true enables the item / shows Pause, false disables it / shows Resume
     */
    public void enablePauseMenu(boolean t){
    	pausegame.setEnabled(t);
    	// Both enabling and disabling reset the text to Pause, so a disabled item never shows
    	// Resume.
    	setPauseMenu(true);
    }
    
    /**
     * The action command follows the text, so actionPerformed dispatches on the label currently
     * shown.
     */
    public void setPauseMenu(boolean t){
    	if (t){
    		pausegame.setText("Pause");
    		pausegame.setActionCommand("Pause");
    	}else{
    		pausegame.setText("Resume");
    		pausegame.setActionCommand("Resume");
    	}
    }
    
    public void actionPerformed(ActionEvent ae) {
	    String arg = ae.getActionCommand();
	    // NewGame opens its own window and starts a game only when a size is chosen.
	    if (arg.equals("New"))
	      new NewGame(mine);
	    else if (arg.equals("Pause")){
	      // Stops the timer, detaches the grid listeners and flips both this item and the panel
	      // button to Resume.
	      mine.gameSuspend();
	      mine.gameEnabled(false);
	      mine.setPause(false);
	    }
	    else if (arg.equals("Resume")){
	      mine.gameResume();
	      mine.gameEnabled(true);
	      mine.setPause(true);
	    }
	    else if (arg.equals("Quit"))
	       new ConfirmExit(mine).setVisible(true);
	    else if (arg.equals("Fullscreen"))
		   mine.setFullScreen();
	    else
	      System.out.println("Unexpected Error in MyMenuBar");
	}
}
