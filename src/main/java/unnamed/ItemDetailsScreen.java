package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The item details screen is responsible for displaying details on the given
 * item.
 */
public final class ItemDetailsScreen extends Screen {
  /** The info panel that displays the details of the given item. */
  private ScrollingMenu infoPanel;

  /** The associated item of this screen that is being displayed. */
  private Item item;

  /**
   * Activation changes nothing here; all content is built once in init.
   */
  public void setActive(boolean flag) {}

  /**
   * Creates a new item details screen and displays the details of the given
   * item.
   *
   * @param item The item to displays the details of.
   */
  public ItemDetailsScreen(Item item) {
    // Only the item is kept here; the panel is filled in init and shows the item as it was at that
    // call.
    this.item = item;
  }

  /** Sets up the item details displays for us. */
  public void init() {
    // Set up the info panel
    infoPanel = new ScrollingMenu(5, 5,
        canvas.getWidth() - 5,
        canvas.getHeight() - 5);
    infoPanel.fillBackground = true;
    infoPanel.drawBorder = true;
    infoPanel.alignment = 0;

    // Add the name
    infoPanel.addItem("Name :");
    infoPanel.wrapText(item.getName());

    // Start with the item itself ...
    boolean identified = true;
    // identified starts true, so an item that is not an IdentifiableItem always shows its stats;
    // only an unidentified IdentifiableItem hides them.
    if ((item instanceof IdentifiableItem) && !(((IdentifiableItem) item).isIdentified())) {
      // Item is NOT identified!
      infoPanel.addItem((String) null);
      infoPanel.wrapText("Item is unidentified and can't be equpied or used.");

      // Stats aren't shown for unidentified items
      identified = false;
    }

    // We can try to see if the item is magical ...
    if (item instanceof IdentifiableItem) {
      // Every IdentifiableItem is listed as magical, identified or not.
      infoPanel.addItem((String) null);
      infoPanel.wrapText("Item is magical.");
    }

    // Weapons show damage, attack rating and type
    if ((item instanceof Weapon) && identified) {
      Weapon weapon = (Weapon) item;

      // Get damage and AR ...
      int[] stats = weapon.getStats();

      // Display
      infoPanel.wrapText(null);
      // Needs at least three stats; for {2, 5, 7} this shows "Damage : 2-5" and "Attack Rating :
      // 7".
      infoPanel.addItem("Damage : "
          + stats[0] + "-"
          + stats[1]);
      infoPanel.addItem("Attack Rating : " + stats[2]);
      // Only values 0 and 1 add a type line; any other value shows none.
      if (weapon.getRanged() == 0) {
        infoPanel.addItem("Weapon Type : Melee");
      } else if (weapon.getRanged() == 1) {
        infoPanel.addItem("Weapon Type : Archery");
      }
    }

    // Armour shows its defence
    if ((item instanceof Armour) && identified) {
      Armour armour = (Armour) item;

      // Display
      infoPanel.wrapText(null);
      infoPanel.addItem("Armour : " + Integer.toString(armour.getDefence()));
    }

    // Gather the enchantments of the item
    AttributeSet attributes = null;
    if (item instanceof Consumable) {
      Consumable consume = (Consumable) item;
      AttributeSet set = consume.getEnchantments();
      // Enchantments go into a new set rather than the one the item returns. An item that is both
      // Consumable and IdentifiableItem gets both sets merged.
      attributes = new AttributeSet();
      attributes.add(set);
    }

    if (item instanceof IdentifiableItem) {
      IdentifiableItem ident = (IdentifiableItem) item;
      AttributeSet set = ident.getModifiers();
      if (attributes == null) {
        attributes = new AttributeSet();
      }
      attributes.add(set);
    }

    // Anything to do at all?
    if ((attributes != null) && identified) {
      // attributes stays null for items that are neither kind, so no modifiers are listed.
      int[] keys = attributes.keys();

      // Blank line before the modifiers
      if (keys.length != 0) {
        // Added whenever keys exist, even if every modifier turns out to be 0.
        infoPanel.addItem((String) null);
      }

      // Loop through the keys and show the stuffs
      for (int i = 0; i < keys.length; i++) {
        // Skip something if its value is 0
        if (attributes.getModifier(keys[i]) == 0) {
          // Zero modifiers are skipped; keys outside 0 to 4 show nothing.
          continue;
        }

        // Alright, display the stuffs!
        if (keys[i] == 0) {
          // The sign comes from getModifier but the number from getAmount. A non-negative modifier
          // gets " +", a negative one only a space, so any minus must come from the amount.
          infoPanel.addItem("Melee Attack :"
              + ((attributes.getModifier(keys[i]) < 0) ? " " : " +")
              + attributes.getAmount(keys[i]));
        } else if (keys[i] == 1) {
          infoPanel.addItem("Archery Attack :"
              + ((attributes.getModifier(keys[i]) < 0) ? " " : " +")
              + attributes.getAmount(keys[i]));
        } else if (keys[i] == 2) {
          infoPanel.addItem("Magic :"
              + ((attributes.getModifier(keys[i]) < 0) ? " " : " +")
              + attributes.getAmount(keys[i]));
        } else if (keys[i] == 3) {
          infoPanel.addItem("Defence :"
              + ((attributes.getModifier(keys[i]) < 0) ? " " : " +")
              + attributes.getAmount(keys[i]));
        } else if (keys[i] == 4) {
          infoPanel.addItem("Vitality :"
              + ((attributes.getModifier(keys[i]) < 0) ? " " : " +")
              + attributes.getAmount(keys[i]));
        }
      }
    }

    // Do we have anything else to say?
    infoPanel.wrapText(null);
    // The buy value is shown even for unidentified items.
    infoPanel.addItem("Buy Value : " + ItemFactory.getInstance().getItemValue(item));
  }

  /**
   * At most one key acts per update, checked in this order; commitKeys runs every time.
   */
  public void update() {
    // Update input ...
    Input.pollKeys(canvas);

    // Check input keys ...
    if (Input.isKeyPressed(GameCanvas.FIRE_PRESSED)) {
      // Return to the previous screen
      ScreenManager.getInstance().pop();
    } else if (Input.isKeyPressed(GameCanvas.UP_PRESSED)) {
      // Scroll up!
      infoPanel.pageUp();
    } else if (Input.isKeyPressed(GameCanvas.DOWN_PRESSED)) {
      // Scroll down!
      infoPanel.pageDown();
    }

    // Commit the keys
    Input.commitKeys();
  }

  /**
   * Nothing is drawn when cached is false.
   */
  public void render(Graphics g, boolean cached) {
    if (cached == true) {
      // We just render the infopanel ...
      infoPanel.paint(g);
    }
  }

  public void release() {
  }
}
