/*
 * Applet showing a single button whose clicks, like main, construct a new YTCMINES and make it
 * visible.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;

public class YTC_MINES extends JApplet implements ActionListener{

    private JButton startGame = new JButton("PLAY NOW!");

    public static void main(String[] args){
        new YTCMINES().setVisible(true);
    }
    
    public void init() {
    }
    
     public YTC_MINES(){
       
        // Each click reaches actionPerformed, so repeated clicks open separate YTCMINES instances.
        startGame.addActionListener(this);
        add(startGame);
       
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new YTCMINES().setVisible(true);
    }
}
