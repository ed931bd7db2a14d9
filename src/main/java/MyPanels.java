import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Paints the secondary panels: west panel, east panel, north panel and south panel.
 * 
 */

public class MyPanels implements ActionListener{

	private YTCMINES mine;
	private JButton newgame, pausegame;
	private JLabel flagtotal=new JLabel("0"), flagcount=new JLabel("0");
	
    /**
     * Default constructor, needs reference to YTCMines and creates the side panels and sets them at west, east, north and south.
     */
	
	public MyPanels(YTCMINES m){
    	mine=m;
    	
        JPanel westPanel = new JPanel();
        westPanel.setBackground(Color.BLACK);
        westPanel.setLayout(new FlowLayout());
        // A spacer label gives the side panel some width in the BorderLayout.
        westPanel.add(new JLabel("       "));
        mine.add(westPanel,"West");

        JPanel eastPanel = new JPanel();
        eastPanel.setBackground(Color.BLUE);
        eastPanel.setLayout(new FlowLayout());
        eastPanel.add(new JLabel("       "));
        mine.add(eastPanel,"East");

        JPanel northPanel = new JPanel();
        northPanel.setBackground(new Color(0, 150, 150));
        northPanel.setLayout(new FlowLayout());
        
        // Uses the icons from YTCMINES, so they must be loaded before this constructor runs.
        newgame = new JButton("New", mine.fineFace);
        newgame.addActionListener(this);
        northPanel.add(newgame);
        
        pausegame = new JButton("Pause" ,mine.pauseIcon);
        pausegame.addActionListener(this);
        northPanel.add(pausegame);
        
        mine.add(northPanel,"North");

        JPanel southPanel = new JPanel();
        southPanel.setBackground(Color.ORANGE);
        southPanel.setLayout(new FlowLayout());
        
        southPanel.add(new JLabel("Flags used : "));
        southPanel.add(flagcount);
        southPanel.add(new JLabel(" / "));
        southPanel.add(flagtotal);
        
        southPanel.add(new JLabel("     Time elapsed (in seconds) : "));
        
        // The time label belongs to YTCMINES and its timer writes to it. It is only placed here.
        mine.timeLabel.setForeground(Color.RED);
        southPanel.add(mine.timeLabel);
        mine.add(southPanel,"South");
    }
	
    /**
     *  enableFineFace(boolean t)
     *  Changes the icon of New Game button at North panel.
     * @param t true->fine face icon, false->cry face icon.
     */
    public void enableFineFace(boolean t){
    	if(t)
    		newgame.setIcon(mine.fineFace);
    	else
    		newgame.setIcon(mine.cryFace);
    		
    }
    
    /**
     * updateFlagTotal(int)
     * Changes the number of total flags at South panel.
     */
    public void updateFlagTotal(int i){
    	flagtotal.setText(Integer.toString(i));
    }
    
    /**
     * updateFlagCount(int)
     * Changes the number of placed flags at South panel.
     */
    public void updateFlagCount(int i){
    	flagcount.setText(Integer.toString(i));
    }
    
    /**
     * enablePausePanel()/setPausePanel().
     * Disables/Enables the Pause/Resume button.
     * Shows the Pause/Resume text on the same button.
     * @param t true enables the button / shows Pause, false disables it / shows Resume
     */
    public void enablePausePanel(boolean t){
    	pausegame.setEnabled(t);
    	// Always shows Pause again, so a freshly enabled button starts a pause.
    	setPausePanel(true);
    }
    
    public void setPausePanel(boolean t){
    	if (t){
    		pausegame.setText("Pause");
    		pausegame.setIcon(mine.pauseIcon);
    		// The command tracks the text so actionPerformed knows whether to pause or resume.
    		pausegame.setActionCommand("Pause");
    	}else{
    		pausegame.setText("Resume");
    		pausegame.setIcon(mine.resumeIcon);
    		pausegame.setActionCommand("Resume");
    	}
    }
    
    /**
     * Uses the same commands as MyMenuBar. setPause updates both so the button and the menu item
     * stay in step.
     */
    public void actionPerformed(ActionEvent ae) {
	    String arg = ae.getActionCommand();
	    if (arg.equals("New"))
	      new NewGame(mine);
	    else if (arg.equals("Pause")){
	      mine.gameSuspend();
	      mine.gameEnabled(false);
	      mine.setPause(false);
	    }
	    else if (arg.equals("Resume")){
	      mine.gameResume();
	      mine.gameEnabled(true);
	      mine.setPause(true);
	    }
	    else
	      System.out.println("Unexpected Error in MyPanels");
	}
}
