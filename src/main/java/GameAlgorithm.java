/*
 * Plays a minesweeper board inside the main YTCMINES window. Mines are placed only on the first
 * click, never on that square. Each later click shows a number, clears outward from a blank square
 * or ends the game on a mine. gameGrid and remainingsquares are shared by the click handler, the
 * flood fill and the win test, and right-clicks toggle flags.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Game algorithm for the elements in the gamePanel.
 */
public class GameAlgorithm implements ActionListener,MouseListener {

	private YTCMINES mine;
	private Random rand = new Random();
	
	/**
	 * remainingsquares counts unopened squares from rows * columns; the game is won when it falls
	 * to mines, e.g. after 54 openings on an 8 x 8 board with 10 mines.
	 */
	private int rows, columns, mines, remainingsquares;
	/**
	 * gameGrid holds -1 for a mine and otherwise the number of adjacent mines, 0 to 8; gameMines
	 * lists mine positions as row, column pairs.
	 */
	private int gameMines[][], gameGrid[][];
    private JButton gameButton[][];
    private JPanel gamePanel;
    private ImageIcon mineFound, mineClicked, flag;

    private JFrame youwon;
    
    /**
   	 * Default constructor, needs YTCMines and to launch the first game on the gridInitialisation method.
   	 */
   public GameAlgorithm(YTCMINES m){
    mine=m;
    gridInitialisation(8,8,10);
   }
    
   /**
    * The main window is reset before the old panel is removed, and validate runs only after the
    * new panel is added. Rows and columns must be at least 1, since icon and font sizes divide by
    * them.
    */
   protected void gridInitialisation(int r, int c, int m){
	   rows=r; columns=c; mines=m; 
	   remainingsquares = rows * columns;
	   
	   flag = scaleIcon(mine.flag);
	   mine.setFlagTotal(mines);
	   mine.setFlagCount(0);
	   
       mine.gameReset();
       mine.invalidate();
       if (gamePanel!=null) mine.remove(gamePanel);

       gamePanel = new JPanel();
       gamePanel.setLayout(new GridLayout(rows,columns));

       gameGrid = new int[rows][columns];
       gameButton = new JButton[rows][columns];

       // index 0 holds the first clicked square, mines are stored from index 1
       gameMines = new int[mines+1][2];

       for (int i=0; i<rows; i++)
         for (int j=0; j<columns; j++){
           gameGrid[i][j] = 0;

           gameButton[i][j] = new JButton();
           gameButton[i][j].setActionCommand(i + "," + j);

           gameButton[i][j].addActionListener(this);
           gameButton[i][j].addMouseListener(this);

           // Font size shrinks with the board: 8 x 8 gives (31 + 31) / 2 = 31 points, 15 x 15
           // gives 17.
           gameButton[i][j].setFont(new Font("sansserif", Font.BOLD, ((255/rows)+(255/columns))/2));
           gamePanel.add(gameButton[i][j]);
         }

       mine.add(gamePanel,"Center");
       mine.validate();
   }
   
   private ImageIcon scaleIcon(ImageIcon icon){
	   int length=450;
       // Each square gets an equal share of 450 pixels, e.g. 56 x 56 on an 8 x 8 board; width
       // divides by rows and height by columns.
       Image fimg = icon.getImage().getScaledInstance(length/rows, length/columns, Image.SCALE_SMOOTH);
       return new ImageIcon(fimg);
   }

   private void minesRandomGeneration(){
    int k = 0, p, q;
    boolean taken;

    while (k<mines){
      p = rand.nextInt(rows);
      q = rand.nextInt(columns);
      taken = false;
      
      // Index 0 is the first-clicked square, so it can never receive a mine; only filled slots 0
      // to k are checked.
      for (int i=0; i<=k; i++)
        if (gameMines[i][0]==p && gameMines[i][1]==q)
          taken = true;
      
      if (!taken){
        // Setting -1 before the neighbour loop keeps this mine and earlier mines from being
        // counted; a counted square that later becomes a mine just loses its count.
        gameGrid[p][q] = -1;
        
        for (int i=p-1; i<=p+1; i++)
          for (int j=q-1; j<=q+1; j++)
            if (i>=0 && i<rows && j>=0 && j<columns && gameGrid[i][j] != -1)
                gameGrid[i][j]++;
            
        // k advances only when a new square is taken, so the loop stops at exactly mines distinct
        // squares; mines must stay below rows * columns for it to finish.
        gameMines[++k][0] = p;
        gameMines[k][1] = q;
      }
    }
  }
   
  /**
   * Opens the neighbours of a blank square and recurses only into blank ones. The isEnabled test
   * keeps each square from being opened or counted twice, and the icon test leaves flagged squares
   * closed.
   */
  private void clearing(int px, int py){
    for (int i=px-1; i<=px+1; i++)
      for (int j=py-1; j<=py+1; j++)
        if (i>=0 && i<rows && j>=0 && j<columns && gameGrid[i][j] != -1 && gameButton[i][j].isEnabled() && gameButton[i][j].getIcon()==null && !(i==px && j==py))
          if (gameGrid[i][j] > 0){
            gameButton[i][j].setText(Integer.toString(gameGrid[i][j]));
            gameButton[i][j].setBackground(Color.GRAY);
            gameButton[i][j].setEnabled(false);
            remainingsquares--;
          }
          else{
            gameButton[i][j].setBackground(Color.GRAY);
            gameButton[i][j].setEnabled(false);
            remainingsquares--;
            clearing(i,j);
          }
  }
           
  /**
   * Freezes or unfreezes the board by detaching or reattaching this listener on every button, so
   * squares keep their look but ignore clicks and right-clicks.
   */
  public void enable(boolean t){
	  if(t){
	      for (int i=0; i<rows; i++)
	          for (int j=0; j<columns; j++){
	        	  gameButton[i][j].addActionListener(this);
	        	  gameButton[i][j].addMouseListener(this);
	          }
	  }else{
	      for (int i=0; i<rows; i++)
	          for (int j=0; j<columns; j++){
	        	  gameButton[i][j].removeActionListener(this);
	        	  gameButton[i][j].removeMouseListener(this);
	          }
	  }
  }
   
  private void gameOver(int px, int py){
    mineFound = scaleIcon(mine.mineFound);
    mineClicked = scaleIcon(mine.mineClicked);
    
    for (int k=1; k<=mines; k++)
      if (gameMines[k][0]==px && gameMines[k][1]==py)
        gameButton[px][py].setIcon(mineClicked);
      else
        gameButton[gameMines[k][0]][gameMines[k][1]].setIcon(mineFound);

    mine.enablePause(false);
    mine.enableFineFace(false);
    mine.gameSuspend();
    enable(false);
  }
  
  private void youHaveWon(){
	  mine.gameSuspend();
	  // The main window is disabled and the win window ignores its close button, so its button is
	  // the only way on.
	  mine.setEnabled(false);
	  
	  youwon = new JFrame("YOU WON!");
	  youwon.setSize(600,200);
	  youwon.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	  youwon.setLayout(new GridLayout(3,1));
	  
	  JPanel text1 = new JPanel();
      text1.setLayout(new FlowLayout());
      text1.add(new JLabel("Congratulations. YOU HAVE WON the " + rows + " X " + columns + " with " + mines + " mines,"));
      youwon.add(text1);
      
      JPanel text2 = new JPanel();
      text2.setLayout(new FlowLayout());
      text2.add(new JLabel("of the YTCMINES game within " + mine.timeLabel.getText() + " seconds !!!"));
      youwon.add(text2);
       
      JPanel button = new JPanel();
       button.setLayout(new FlowLayout());
       button.add(new JLabel("Now, what about an even "));
       
       JButton yes = new JButton("more difficult");
       yes.addActionListener(this);
       button.add(yes);
       
       button.add(new JLabel(" task this time ?!!!"));
       
       youwon.add(button);
       
       
       youwon.setVisible(true);
	  
  }
   
  public void actionPerformed (ActionEvent ae){
      String arg = ae.getActionCommand();
      
      if (arg.equals("more difficult")){
    	  youwon.dispose();
          mine.setEnabled(true);
    	  // Each step adds 7 rows and columns with about one mine per 7 squares: after 8 x 8 comes
    	  // 15 x 15 with 225 / 7 = 32 mines.
    	  gridInitialisation(rows+7,columns+7,(rows+7)*(columns+7)/7);
    	  return;
      }
      
      // Board commands look like 3,12: the text before the comma is the row, the rest the column.
      int comma = arg.indexOf(",");
      int row = Integer.parseInt(arg.substring(0,comma));
      int column = Integer.parseInt(arg.substring(comma+1));
      
      // The waiting label marks a board without mines, so the first click places them, starts the
      // clock and enables pause before its square is opened.
      if ("waiting".equals(mine.timeLabel.getText())){
        gameMines[0][0] = row;
        gameMines[0][1] = column;
    	minesRandomGeneration();
    	mine.gameResume();
        mine.enablePause(true);
        mine.timeLabel.setText("0");
      }
      
      if (gameGrid[row][column] == -1){
    	  gameOver(row,column);
      }
      else if (gameGrid[row][column] > 0){
        gameButton[row][column].setText(Integer.toString(gameGrid[row][column]));
        gameButton[row][column].setBackground(Color.GRAY);
        gameButton[row][column].setEnabled(false);
        remainingsquares--;
        if(remainingsquares==mines) youHaveWon();
      }
      else{
        gameButton[row][column].setBackground(Color.GRAY);
        gameButton[row][column].setEnabled(false);
        remainingsquares--;
        clearing(row,column);
        if(remainingsquares==mines) youHaveWon();
      }
  }

  public void mouseClicked(MouseEvent e) {
		if(e.getButton()==MouseEvent.BUTTON3){
		    JButton squareClicked = (JButton) e.getComponent();
		    if(squareClicked.getIcon()==null){
		    	// Flags are capped at the mine count, and an opened square takes none.
		    	if (mine.getFlagCount() == mines || !squareClicked.isEnabled()) return;
		          squareClicked.setIcon(flag);
		          mine.setFlagCount(+1);
		    }
		    else{
		         squareClicked.setIcon(null);
		         mine.setFlagCount(-1);
		    }
		}
	}

	public void mousePressed(MouseEvent e) {}
	
	public void mouseReleased(MouseEvent e) {}
	
	public void mouseEntered(MouseEvent e) {}
	
	public void mouseExited(MouseEvent e) {}
}
