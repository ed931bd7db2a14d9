/*
 * Drives the YTCMINES game as a player would, through Swing actions run on the event dispatch
 * thread, and checks what ends up on screen. Before each test, main opens a fresh window that the
 * tests find by its title, and after each test every frame is disposed. Helpers find buttons,
 * labels and text fields by walking the container tree and matching text. The mine layout, the
 * square buttons and the icons are read from the private gameAlgorithm object by reflection. Time
 * checks compare the time label before and after a sleep longer than one second.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Plays YTCMINES as a player does, through its buttons, menu items and grid squares, one test for each
 * part of the game. Only where the mines lie is read from the grid by reflection.
 */
public class YTCMINESTest {

  /**
   * The window under test, replaced before each test; every grid and label helper reads through
   * it.
   */
  private YTCMINES game;

  @Before
  public void start() throws Exception {
    // main runs inside invokeAndWait, so the window already exists when frame looks it up; frame
    // returns null if no showing window has that title.
    onEdt(() -> YTCMINES.main(new String[0]));
    game = (YTCMINES) frame("YTCMINES");
  }

  @After
  public void closeAll() throws Exception {
    // Disposing every frame also closes dialogs and extra game windows, so frame(title) and
    // games() in the next test find no leftovers.
    onEdt(() -> { for (Frame f : Frame.getFrames()) f.dispose(); });
  }

  /** The window, its menus, buttons, 8 x 8 grid and south panel as the game starts. */
  @Test
  public void startShowsTheWindowWithAnEightByEightGrid() {
    assertEquals(800, game.getWidth());
    assertEquals(600, game.getHeight());
    // Builds one "Menu: item item;" entry per menu, so the whole menu layout is compared as a
    // single string.
    StringBuilder menus = new StringBuilder();
    JMenuBar bar = game.getJMenuBar();
    for (int i = 0; i < bar.getMenuCount(); i++) {
      menus.append(bar.getMenu(i).getText()).append(":");
      for (int j = 0; j < bar.getMenu(i).getItemCount(); j++)
        menus.append(" ").append(bar.getMenu(i).getItem(j).getText());
      menus.append(";");
    }
    assertEquals("Play: New Pause Quit;View: Fullscreen;", menus.toString());
    assertTrue(button(game, "New").isEnabled());
    assertFalse(button(game, "Pause").isEnabled());
    // shownGrid reports the GridLayout's rows and columns and the panel's component count, so this
    // checks the layout and that one square exists per cell.
    assertEquals("8 x 8 of 64", shownGrid());
    assertEquals("Flags used : 0 / 10     Time elapsed (in seconds) : waiting", south());
  }

  /** The first click places the mines away from it and starts the time; squares open. */
  @Test
  public void openingSquaresPlacesMinesStartsTheTimeAndOpensBlankRegions() throws Exception {
    click(square(3, 3));
    long clicked = System.currentTimeMillis();
    // The grid is read after the first click because, as the next test shows, the mines are placed
    // only when that click lands.
    int[][] g = grid();
    int mines = 0;
    // Any square that is not a mine (-1) must hold the number of mines next to it, as counted by
    // minesAround.
    for (int r = 0; r < 8; r++)
      for (int c = 0; c < 8; c++)
        if (g[r][c] == -1) mines++;
        else assertEquals(minesAround(g, r, c), g[r][c]);
    assertEquals(10, mines);
    assertTrue(button(game, "Pause").isEnabled());
    for (int second = 0; second < 3; second++) {
      // Samples half a second past each whole second after the click, at 500, 1500 and 2500 ms,
      // expecting "0", "1" and "2", so a sample never lands where the label is about to change.
      Thread.sleep(clicked + 500 + 1000 * second - System.currentTimeMillis());
      assertEquals(Integer.toString(second), time());
    }

    // Finds the last blank square that is still closed, in row order; if the first click already
    // opened every blank, none is clicked.
    JButton blank = null;
    for (int r = 0; r < 8; r++)
      for (int c = 0; c < 8; c++)
        if (g[r][c] == 0 && square(r, c).isEnabled()) blank = square(r, c);
    if (blank != null) click(blank);
    int blanksOpened = 0;
    for (int r = 0; r < 8; r++)
      for (int c = 0; c < 8; c++)
        if (!square(r, c).isEnabled()) {
          // An opened square shows its count, or nothing when the count is 0.
          assertEquals(g[r][c] > 0 ? Integer.toString(g[r][c]) : "", square(r, c).getText());
          if (g[r][c] == 0) {
            blanksOpened++;
            // Every opened blank must also have all its neighbours opened, with the bounds clipped
            // at the grid edges; this checks that blank regions spread.
            for (int i = Math.max(r - 1, 0); i <= Math.min(r + 1, 7); i++)
              for (int j = Math.max(c - 1, 0); j <= Math.min(c + 1, 7); j++)
                assertFalse("rim of a blank square", square(i, j).isEnabled());
          }
        }
    assertTrue(blanksOpened > 0);
  }

  /** The first click is never a mine, even where all but one square hold one. */
  @Test
  public void firstClickFindsTheOnlySafeSquare() throws Exception {
    // A 3 x 3 grid with 8 mines leaves exactly one safe square, so clicking the centre passes only
    // if mines are kept off the first click; the centre then shows 8, and opening it wins.
    onEdt(() -> game.launchGame(3, 3, 8));
    click(square(1, 1));
    assertEquals("8", square(1, 1).getText());
    assertNotNull(frame("YOU WON!"));
  }

  /** A mine ends the game, shows every mine, and the grid and time stop. */
  @Test
  public void clickingAMineEndsTheGame() throws Exception {
    click(square(3, 3));
    List<JButton> mines = mines();
    click(mines.get(0));
    // Icons come from the algorithm's private fields, so assertSame checks the exact shared icon
    // objects.
    Object clicked = field(algorithm(), "mineClicked"), found = field(algorithm(), "mineFound");
    assertSame(clicked, mines.get(0).getIcon());
    for (JButton m : mines.subList(1, mines.size())) assertSame(found, m.getIcon());
    assertSame(game.cryFace, button(game, "New").getIcon());
    assertFalse(button(game, "Pause").isEnabled());
    assertTimeStands();
    // After the loss, clicking another mine leaves its icon as mineFound, which shows the grid no
    // longer reacts.
    click(mines.get(1));
    assertSame(found, mines.get(1).getIcon());
  }

  /** Opening every safe square wins; "more difficult" starts 15 x 15 with 32 mines. */
  @Test
  public void openingEverySafeSquareWinsAndLeadsToABiggerGame() throws Exception {
    click(square(3, 3));
    int[][] g = grid();
    // Clicks only safe squares that are still enabled; squares already opened by a spreading
    // region are disabled and skipped.
    for (int r = 0; r < 8; r++)
      for (int c = 0; c < 8; c++)
        if (g[r][c] != -1 && square(r, c).isEnabled()) click(square(r, c));
    Frame won = frame("YOU WON!");
    assertNotNull(won);
    String text = labels(won);
    assertTrue(text, text.contains("the 8 X 8 with 10 mines"));
    // The win message must name the same seconds as the time label, which has stopped.
    assertTrue(text, text.contains("within " + time() + " seconds"));
    // The game window is disabled while the win dialog shows and is enabled again once a choice is
    // made.
    assertFalse(game.isEnabled());

    click(button(won, "more difficult"));
    assertFalse(won.isShowing());
    assertTrue(game.isEnabled());
    assertEquals("15 x 15 of 225", shownGrid());
    assertTrue(south().startsWith("Flags used : 0 / 32 "));
  }

  /** A right click toggles a flag, counted, and no more flags than mines. */
  @Test
  public void rightClickTogglesFlagsUpToTheMineCount() throws Exception {
    JButton first = square(0, 0);
    // A right click is a synthesized mouse event, because doClick only fires the left-click
    // action.
    rightClick(first);
    assertSame(field(algorithm(), "flag"), first.getIcon());
    assertTrue(south().startsWith("Flags used : 1 / 10 "));
    rightClick(first);
    assertNull(first.getIcon());
    assertTrue(south().startsWith("Flags used : 0 / 10 "));

    // Row 0 gives eight flags and squares (1,0) and (1,1) bring the count to ten, so the right
    // click on (1,2) must be refused, leaving it without an icon.
    for (int c = 0; c < 8; c++) rightClick(square(0, c));
    for (int c = 0; c < 3; c++) rightClick(square(1, c));
    assertTrue(south().startsWith("Flags used : 10 / 10 "));
    assertNull(square(1, 2).getIcon());
  }

  /**
   * The New game window starts the chosen or typed game; an empty field, or a mine on every square,
   * starts none.
   */
  @Test
  public void newGameStartsTheChosenSizeAndIgnoresAnEmptyField() throws Exception {
    // A game is started first, so the test can check that rejected input leaves the running game
    // and its time unchanged.
    click(square(3, 3));
    click(button(game, "New"));
    Frame choice = frame("New game");
    List<JTextField> fields = new ArrayList<>();
    // The text fields in component-tree order; as the final "5 x 6 of 30" shows, the first holds
    // rows, the second columns and the third mines.
    for (Component k : all(choice)) if (k instanceof JTextField) fields.add((JTextField) k);
    // The column field stays empty, so Custom: must start nothing and keep the window open.
    onEdt(() -> { fields.get(0).setText("5"); fields.get(2).setText("3"); });
    click(button(choice, "Custom:"));
    assertTrue(choice.isShowing());
    assertEquals("8 x 8 of 64", shownGrid());
    assertNotEquals("waiting", time());
    // 30 mines on 5 x 6 = 30 squares puts a mine on every square, so this input is refused too.
    onEdt(() -> { fields.get(1).setText("6"); fields.get(2).setText("30"); });
    click(button(choice, "Custom:"));
    assertTrue(choice.isShowing());
    onEdt(() -> fields.get(2).setText("3"));
    click(button(choice, "Custom:"));
    assertFalse(choice.isShowing());
    assertEquals("5 x 6 of 30", shownGrid());
    assertEquals("Flags used : 0 / 3     Time elapsed (in seconds) : waiting", south());

    // Each row gives the preset button's text, the expected grid string and the expected mine
    // count.
    String[][] sizes = {{"8 x 8 with 10 mines", "8 x 8 of 64", "10"}, {"16 x 16 with 40 mines", "16 x 16 of 256", "40"},
        {"25 x 25 with 100 mines", "25 x 25 of 625", "100"}};
    for (String[] size : sizes) {
      click(item("New"));
      choice = frame("New game");
      click(button(choice, size[0]));
      assertFalse(choice.isShowing());
      assertEquals(size[1], shownGrid());
      assertTrue(south().startsWith("Flags used : 0 / " + size[2] + " "));
    }
  }

  /** Pause stops the time and the grid and reads Resume on the button and the menu; Resume undoes it. */
  @Test
  public void pauseAndResumeStopAndRestartTheGame() throws Exception {
    click(square(3, 3));
    AbstractButton pause = button(game, "Pause");
    JMenuItem menu = item("Pause");
    // A mine chosen before pausing; clicking it while paused must leave its icon unchanged.
    JButton mine = mines().get(0);
    click(pause);
    assertEquals("Resume", pause.getText());
    assertEquals("Resume", menu.getText());
    assertTimeStands();
    click(mine);
    assertNull(mine.getIcon());

    // Resumes through the menu item, so both controls must switch back, whichever one was used.
    click(menu);
    assertEquals("Pause", pause.getText());
    assertEquals("Pause", menu.getText());
    assertTimeMoves();
    click(mine);
    assertSame(game.cryFace, button(game, "New").getIcon());
  }

  /** The close button and Play > Quit ask first; No keeps the game, Yes ends it and its time. */
  @Test
  public void quitAsksAndYesEndsTheRunningGame() throws Exception {
    // Sends the event that the close button sends; the window must stay up and ask first.
    onEdt(() -> game.dispatchEvent(new WindowEvent(game, WindowEvent.WINDOW_CLOSING)));
    Frame question = frame("I WANT TO QUIT");
    assertTrue(game.isShowing());
    click(button(question, "No, one more try!"));
    assertFalse(question.isShowing());
    assertTrue(game.isShowing());

    click(square(3, 3));
    click(item("Quit"));
    question = frame("I WANT TO QUIT");
    click(button(question, "No, one more try!"));
    assertTrue(game.isShowing());
    assertTimeMoves();

    click(item("Quit"));
    question = frame("I WANT TO QUIT");
    click(button(question, "Yes, it has been fun!"));
    // Yes disposes both the question and the game; a disposed window is no longer displayable.
    assertFalse(question.isDisplayable());
    assertFalse(game.isDisplayable());
    assertTimeStands();
  }

  /** View > Fullscreen maximizes the window (a window manager runs in the display). */
  @Test
  public void fullscreenMaximizesTheWindow() throws Exception {
    click(item("Fullscreen"));
    // Polls for up to 5 seconds, because the window manager resizes the window asynchronously.
    for (int i = 0; i < 50 && game.getWidth() <= 800; i++) Thread.sleep(100);
    assertEquals(Frame.MAXIMIZED_BOTH, game.getExtendedState() & Frame.MAXIMIZED_BOTH);
    assertTrue(game.getWidth() > 800);
  }

  /**
   * The time stops while minimized and goes on when restored, once a game has started and unless it
   * is paused.
   */
  @Test
  public void minimizingStopsTheTimeOfAStartedGame() throws Exception {
    windowState(Frame.ICONIFIED);
    windowState(Frame.NORMAL);
    Thread.sleep(1200);
    // Minimizing and restoring before the first click must not start the time.
    assertEquals("waiting", time());

    click(square(3, 3));
    windowState(Frame.ICONIFIED);
    assertTimeStands();
    windowState(Frame.NORMAL);
    assertTimeMoves();

    // A paused game must stay stopped even after it is restored.
    click(button(game, "Pause"));
    windowState(Frame.ICONIFIED);
    windowState(Frame.NORMAL);
    assertTimeStands();
  }

  /** Each click on the applet's PLAY NOW! button opens another game window. */
  @Test
  public void playNowOpensANewGameOnEachClick() throws Exception {
    // A one-element array lets the lambda on the event dispatch thread hand the applet back.
    YTC_MINES[] applet = new YTC_MINES[1];
    onEdt(() -> { applet[0] = new YTC_MINES(); applet[0].init(); });
    AbstractButton playNow = button(applet[0], "PLAY NOW!");
    click(playNow);
    // The window from start() plus one per click.
    assertEquals(2, games());
    click(playNow);
    assertEquals(3, games());
  }

  private static void onEdt(Runnable r) throws Exception {
    // invokeAndWait blocks until the runnable has finished on the event dispatch thread, so the
    // state is settled when each helper returns.
    SwingUtilities.invokeAndWait(r);
  }

  private static void click(AbstractButton b) throws Exception {
    // A press time of 0 fires the action listeners at once, within this runnable.
    onEdt(() -> b.doClick(0));
  }

  private static void rightClick(JButton b) throws Exception {
    // A right-button MOUSE_CLICKED event at (5,5) with a click count of 1, dispatched straight to
    // the button's mouse listeners.
    onEdt(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
        InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON3)));
  }

  /** Sets the window state through the window manager and waits until the game has seen it. */
  private void windowState(int state) throws Exception {
    CountDownLatch seen = new CountDownLatch(1);
    WindowStateListener listener = e -> { if (e.getNewState() == state) seen.countDown(); };
    // The listener is added before the state change, so the event cannot be missed.
    game.addWindowStateListener(listener);
    onEdt(() -> game.setExtendedState(state));
    assertTrue(seen.await(5, TimeUnit.SECONDS));
    game.removeWindowStateListener(listener);
    // An empty runnable flushes events queued behind the state change, so the game's own listener
    // has run before any check.
    onEdt(() -> {});
  }

  private void assertTimeStands() throws Exception {
    String before = time();
    // 1.3 seconds spans at least one one-second tick, so an unchanged label means the time has
    // stopped.
    Thread.sleep(1300);
    assertEquals(before, time());
  }

  private void assertTimeMoves() throws Exception {
    String before = time();
    Thread.sleep(1300);
    assertNotEquals(before, time());
  }

  private String time() {
    return game.timeLabel.getText();
  }

  private static Frame frame(String title) {
    // Only showing frames count, so disposed windows with the same title are skipped.
    for (Frame f : Frame.getFrames())
      if (f.isShowing() && title.equals(f.getTitle())) return f;
    return null;
  }

  private static int games() {
    int n = 0;
    for (Frame f : Frame.getFrames())
      if (f.isShowing() && f instanceof YTCMINES) n++;
    return n;
  }

  private static List<Component> all(Container c) {
    List<Component> found = new ArrayList<>();
    // Depth-first, so each container is listed before its children.
    for (Component k : c.getComponents()) {
      found.add(k);
      if (k instanceof Container) found.addAll(all((Container) k));
    }
    return found;
  }

  private static AbstractButton button(Container c, String text) {
    // Returns the first match in tree order, or null.
    for (Component k : all(c))
      if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
    return null;
  }

  private static String labels(Container c) {
    StringBuilder text = new StringBuilder();
    // Label texts are joined with no separator, so south() reads as one string: the flag text,
    // then the time text.
    for (Component k : all(c)) if (k instanceof JLabel) text.append(((JLabel) k).getText());
    return text.toString();
  }

  private JMenuItem item(String text) {
    // Menu items live in popup menus, not in the frame's component tree, so they are reached
    // through the menu bar.
    for (int i = 0; i < game.getJMenuBar().getMenuCount(); i++) {
      JMenu menu = game.getJMenuBar().getMenu(i);
      for (int j = 0; j < menu.getItemCount(); j++)
        if (text.equals(menu.getItem(j).getText())) return menu.getItem(j);
    }
    return null;
  }

  private String south() {
    return labels((Container) layoutPart(BorderLayout.SOUTH));
  }

  /** The grid on screen as "rows x columns of squares". */
  private String shownGrid() {
    JPanel grid = (JPanel) layoutPart(BorderLayout.CENTER);
    GridLayout layout = (GridLayout) grid.getLayout();
    return layout.getRows() + " x " + layout.getColumns() + " of " + grid.getComponentCount();
  }

  private Component layoutPart(String where) {
    // Looks up the component by its BorderLayout constraint, not by its position among the
    // children.
    return ((BorderLayout) game.getContentPane().getLayout()).getLayoutComponent(where);
  }

  private Object algorithm() throws Exception {
    return field(game, "gameAlgorithm");
  }

  private JButton square(int r, int c) throws Exception {
    // gameButton is indexed [row][column], matching grid().
    return ((JButton[][]) field(algorithm(), "gameButton"))[r][c];
  }

  private int[][] grid() throws Exception {
    // The array itself, so its values are the ones the game keeps.
    return (int[][]) field(algorithm(), "gameGrid");
  }

  private List<JButton> mines() throws Exception {
    List<JButton> mines = new ArrayList<>();
    int[][] g = grid();
    for (int r = 0; r < g.length; r++)
      for (int c = 0; c < g[r].length; c++)
        if (g[r][c] == -1) mines.add(square(r, c));
    // Mines in row order, so get(0) and get(1) are repeatable within a game.
    return mines;
  }

  private static int minesAround(int[][] g, int r, int c) {
    int n = 0;
    // The 3 x 3 block includes the square itself, which is never a mine when the test calls this.
    for (int i = Math.max(r - 1, 0); i <= Math.min(r + 1, g.length - 1); i++)
      for (int j = Math.max(c - 1, 0); j <= Math.min(c + 1, g[i].length - 1); j++)
        if (g[i][j] == -1) n++;
    return n;
  }

  private static Object field(Object o, String name) throws Exception {
    // getDeclaredField finds only fields declared on the object's own class; setAccessible allows
    // private fields to be read.
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }
}
