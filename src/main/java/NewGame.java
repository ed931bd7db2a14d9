import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Provides an interface which allows the user to start a game under the default and selectable modes.
 *
 */
public class NewGame implements ActionListener {
	private YTCMINES mine;
	
	private JTextField rows, columns, mines;
    /**
     * A new window is built for every instance, so each New click opens another one.
     */
    private JFrame startGame = new JFrame("New game");
  
    /**
     * Default constructor, needs reference to YTCMINES to put the inserted parameters.
     */
    public NewGame(YTCMINES m){
      startGame.setSize(320,300);
      startGame.setLayout(new GridLayout(5,1));
      startGame.add(new JLabel("Choose field size to start"));
      
      JButton game = new JButton("8 x 8 with 10 mines");
      game.addActionListener(this);
      startGame.add(game);
      
      game = new JButton("16 x 16 with 40 mines");
      game.addActionListener(this);
      startGame.add(game);
      
      game = new JButton("25 x 25 with 100 mines");
      game.addActionListener(this);
      startGame.add(game);
      
      JPanel custom = new JPanel();
      custom.setLayout(new FlowLayout());
      
      game = new JButton("Custom:");
      game.addActionListener(this);
      custom.add(game);
      
      custom.add(new JLabel("  Rows "));
      rows = new JTextField(3);
      custom.add(rows);
      
      custom.add(new JLabel(" Columns "));
      columns = new JTextField(3);
      custom.add(columns);
      
      custom.add(new JLabel(" Number of mines "));
      mines = new JTextField(3);
      custom.add(mines);
      startGame.add(custom);
      startGame.setVisible(true);
      
      mine=m;
    }
  
    /**
     * Any of the Buttons presented in the panel will launch a new game with the following size and mines according to label text.
     */
    public void actionPerformed(ActionEvent ae) {
      String arg = ae.getActionCommand();
      // Commands are the button texts and must match them exactly.
      if (arg.equals("8 x 8 with 10 mines")){
    	startGame.dispose(); 
    	mine.launchGame(8,8,10);
      }
      else if (arg.equals("16 x 16 with 40 mines")){
    	startGame.dispose(); 
    	mine.launchGame(16,16,40);
      }
      else if (arg.equals("25 x 25 with 100 mines")){
    	startGame.dispose(); 
    	mine.launchGame(25,25,100);
      }
      else if (arg.equals("Custom:")){
    	int r,c,m;

        try{
          r = Integer.parseInt(rows.getText());
          c = Integer.parseInt(columns.getText());
          m = Integer.parseInt(mines.getText());
        }catch(NumberFormatException nfe){
        	// A non-numeric field leaves the window open so the entry can be corrected.
        	return;
        }
        // A size below 1, or no square left free of mines, also keeps the window open.
        if (r<1 || c<1 || m<0 || m>=r*c) return;
        
    	startGame.dispose();
    	// The values are passed on as entered. GameAlgorithm sizes its arrays and places the mines
    	// from them.
    	mine.launchGame(r,c,m);
      }
      else
        System.out.println("Unexpected Error in NewGame");
      }
    
}
