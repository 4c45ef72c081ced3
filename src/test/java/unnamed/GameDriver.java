package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet once per test JVM the way MicroEmulator's headless mode does, and plays it
 * through the game's own input path: a key press is Input.setHeldKey, as GameView.keyPressed does.
 */
public abstract class GameDriver {
    static final int UP = GameCanvas.UP_PRESSED;
    static final int DOWN = GameCanvas.DOWN_PRESSED;
    static final int LEFT = GameCanvas.LEFT_PRESSED;
    static final int RIGHT = GameCanvas.RIGHT_PRESSED;
    static final int FIRE = GameCanvas.FIRE_PRESSED;

    private static boolean started;

    @BeforeClass
    public static synchronized void startGame() {
        if (!started) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.GameMidlet"});
            started = true;
        }
    }

    static Object field(Object owner, String name) {
        try {
            Class c = owner instanceof Class ? (Class) owner : owner.getClass();
            while (true) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(owner instanceof Class ? null : owner);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                    if (c == null) throw e;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Screen top() {
        return (Screen) field(ScreenManager.getInstance(), "activeScreen");
    }

    static Vector stack() {
        return (Vector) field(ScreenManager.getInstance(), "screenStack");
    }

    static GameView view() {
        return (GameView) field(ScreenManager.getInstance(), "display");
    }

    /** Waits until the top screen is of the given class and returns it. */
    static Screen waitFor(Class screenClass) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Screen s = top();
            if (screenClass.isInstance(s) && ((Vector) field(ScreenManager.getInstance(), "pendingOps")).isEmpty()) {
                sleep(150);
                return s;
            }
            sleep(20);
        }
        fail("expected " + screenClass.getName() + " on top, but it is " + top());
        return null;
    }

    /** Presses a key and lets the frames that follow run. */
    static void press(int key) {
        Input.setHeldKey(key);
        long end = System.currentTimeMillis() + 5000;
        while (((Integer) field(Input.class, "heldKey")).intValue() != 0) {
            if (System.currentTimeMillis() > end) fail("key " + key + " was never read by " + top());
            sleep(10);
        }
        sleep(200);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The menu of the top screen, or the one of its menus that holds the given text. */
    static ScrollingMenu menu(String holding) {
        Screen s = top();
        ScrollingMenu found = null;
        for (Class c = s.getClass(); c != Screen.class; c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getType() == ScrollingMenu.class) {
                    ScrollingMenu m = (ScrollingMenu) field(s, fields[i].getName());
                    if (m != null && (found == null || holding != null && m.items.contains(holding))) found = m;
                }
            }
        }
        assertTrue("no menu on " + s, found != null);
        return found;
    }

    /** All the text lines the top screen shows, one string. */
    static String text() {
        Vector items = menu(null).items;
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < items.size(); i++) b.append(items.elementAt(i) == null ? "" : items.elementAt(i)).append('\n');
        return b.toString();
    }

    /** Moves the selection with the joystick to the entry, or the first one ending with it, and fires. */
    static void choose(String entry) {
        ScrollingMenu m = menu(entry);
        for (int i = 0; i < m.items.size() && !m.items.contains(entry); i++) {
            String item = (String) m.items.elementAt(i);
            if (item != null && item.endsWith(entry)) entry = item;
        }
        assertTrue("'" + entry + "' not in\n" + text(), m.items.contains(entry));
        for (int i = 0; i <= m.items.size() && !entry.equals(m.getSelectedItem()); i++) {
            press(m.items.indexOf(entry) > m.getSelectedIndex() ? DOWN : UP);
        }
        assertTrue("could not select " + entry, entry.equals(m.getSelectedItem()));
        press(FIRE);
    }

    /** Waits for the splash screens to end on the main menu. */
    static MainMenu mainMenu() {
        return (MainMenu) waitFor(MainMenu.class);
    }

    /** Leaves whatever is shown for the main menu, as Exit Game does. */
    static void toMainMenu() {
        if (top() instanceof DelayedSwitch || top() == null) mainMenu();
        for (int i = stack().size(); i > 1; i--) ScreenManager.getInstance().pop();
        ScreenManager.getInstance().replace(new MainMenu());
        mainMenu();
    }

    /** Starts a new game with the given class and returns its hero, in the village. */
    static Hero newGame(String heroClass) {
        toMainMenu();
        choose("New Game");
        waitFor(CharacterSelectScreen.class);
        choose(heroClass);
        waitFor(MainMenuScreen.class);
        return GameState.getInstance().player;
    }

    /** Answers Yes on the SelectionScreen that is shown. */
    static void yes() {
        waitFor(SelectionScreen.class);
        choose("Yes");
    }

    /** Reads the message that is shown, its wrapped lines joined again, and closes it. */
    static String message() {
        waitFor(MessageScreen.class);
        String shown = text().replace('\n', ' ').trim();
        press(FIRE);
        return shown;
    }

    /** A new Warrior in a depth built from a fixed seed, with its monsters taken away. */
    static Hero enterDungeon(int depth, long seed) {
        Hero hero = newGame("Warrior");
        reenter(depth, seed);
        return hero;
    }

    /** From the village (or the dungeon, which it leaves for the village) into a depth with no monsters. */
    static void reenter(int depth, long seed) {
        ScreenManager.getInstance().replace(new MainMenuScreen(true));
        waitFor(MainMenuScreen.class);
        GameState.getInstance().dungeon.generate(depth, true, seed);
        clearMonsters();
        choose("Enter the Dungeon");
        waitFor(DungeonScreen.class);
    }

    /**
     * Runs a change of the map or the hero on the game's own thread, from a screen that lives for
     * one frame, so the loop never draws a map that is being changed.
     */
    static void onGameThread(final Runnable change) {
        final Screen probe = new Screen() {
            boolean done;

            public void render(Graphics g, boolean top) {
            }

            public void setActive(boolean b) {
            }

            public void init() {
            }

            public void release() {
            }

            public void update() {
                if (!done) {
                    done = true;
                    change.run();
                    ScreenManager.getInstance().pop();
                }
            }
        };
        ScreenManager.getInstance().push(probe);
        long end = System.currentTimeMillis() + 5000;
        while (!((Boolean) field(probe, "done")).booleanValue() || top() == probe) {
            if (System.currentTimeMillis() > end) fail("the game loop did not run the change");
            sleep(10);
        }
        sleep(100);
    }

    static void put(final int x, final int y, final Tile tile) {
        onGameThread(new Runnable() {
            public void run() {
                map().addObject(x, y, tile);
            }
        });
    }

    static void kill(final Monster m) {
        onGameThread(new Runnable() {
            public void run() {
                m.stats.setValue(5, 0);
            }
        });
    }

    /** Takes the depth's monsters off the map and out of the turn order. */
    static void clearMonsters() {
        Dungeon dungeon = GameState.getInstance().dungeon;
        Vector monsters = GameState.getInstance().entities;
        for (int i = 0; i < monsters.size(); i++) {
            Monster m = (Monster) monsters.elementAt(i);
            dungeon.map.removeObject(m.tileX, m.tileY, m);
        }
        monsters.removeAllElements();
    }

    static TileMap map() {
        return GameState.getInstance().dungeon.map;
    }

    /** Puts a monster on the map and in the turn order; the cell right of the start is always free. */
    static Monster place(Monster m, int x, int y) {
        m.setPosition(x, y);
        GameState.getInstance().entities.addElement(m);
        put(x, y, m);
        return m;
    }

    static void moveHero(final Hero hero, final int x, final int y) {
        onGameThread(new Runnable() {
            public void run() {
                map().removeObject(hero.tileX, hero.tileY, hero);
                hero.setPosition(x, y);
                map().addObject(x, y, hero);
            }
        });
    }

    static boolean isFloor(int x, int y) {
        return map().countObjects(x, y) == 1 && ((GameObject) map().getObjectAt(x, y, 0)).walkable;
    }

    static Weapon weapon(boolean bow) {
        Weapon w = new Weapon();
        w.damageRange = new IntRange(3, 3);
        w.setRanged(bow);
        return w;
    }
}
