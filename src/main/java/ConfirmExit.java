/*
 * Asks the user to confirm quitting the main YTCMINES window. Yes closes this dialog, stops the
 * game timer and disposes the main window. No closes only this dialog.
 */
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfirmExit extends JFrame implements ActionListener{
	private YTCMINES mine;

/**
 * Default constructor, needs reference to YTCMINES to call its dispose method.
 */
    public ConfirmExit(YTCMINES m){
    	super("I WANT TO QUIT");
       setSize(400,100);
       setLayout(new GridLayout(2,1));
       
       JPanel text = new JPanel();
       text.setLayout(new FlowLayout());
       text.add(new JLabel("Are you sure... ?"));
       add(text);
       
       JPanel button = new JPanel();
       button.setLayout(new FlowLayout());
       
       JButton yes = new JButton("Yes, it has been fun!");
       yes.addActionListener(this);
       button.add(yes);
       
       JButton no = new JButton("No, one more try!");
       no.addActionListener(this);
       button.add(no);
       
       add(button);
       mine = m;
    }
  
  @Override
  public void actionPerformed(ActionEvent ae) {
    String arg = ae.getActionCommand();
    // No action command is set on either button, so each falls back to its label text; these
    // strings must match the labels in the constructor.
    if (arg.equals("Yes, it has been fun!")){
      dispose();
      mine.gameSuspend();
      mine.dispose();
    }
    else if (arg.equals("No, one more try!"))
      dispose();
    else
      System.out.println("Unexpected Error in ConfirmExit");
  }
}
