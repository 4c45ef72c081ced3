/*
 * Saves and loads the whole game as one fixed sequence of fields. The sequence is: seed, hero name
 * and tile, gold, buff, level-up threshold, nine stats, dungeon flag, depth and seed, explored
 * cells when in the dungeon, inventory items, seven equipment slots as inventory indexes, quests,
 * and the spell book. loadGame must read exactly what saveGame writes, so a new field has to be
 * added at the same place in both. Loading rebuilds the hero from its name, restores items before
 * stats and equipment, and removes the equipment bonus that re-equipping adds. It then regenerates
 * the dungeon and puts the hero and explored cells back. An IOException is printed and not
 * rethrown.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class SaveManager {


    private SaveManager() {
    }


    public static void saveGame(DataOutputStream ds) {

        Hero hero = GameState.getInstance().player;

        try {
            ds.writeInt(GameState.getInstance().getSeed());

            // loadGame maps this name back to a hero class, so it must be one of the names handled
            // there.
            ds.writeUTF(hero.name);

            ds.writeInt(hero.tileX);
            ds.writeInt(hero.tileY);

            ds.writeInt(hero.gold);

            ds.writeInt(hero.buffAmount);
            ds.writeInt(hero.buffTurns);
            ds.writeInt(Balance.levelUpThreshold);

            StatBlock hStats = hero.stats;

            // Stats are written in the order 1, 0, 3, 2, 4, 5, 9, 7, 8, and loadGame reads them
            // back into savedStats[0..8] in that order. Stat 10 is not written.
            ds.writeInt(hStats.getValue(1));
            ds.writeInt(hStats.getValue(0));
            ds.writeInt(hStats.getValue(3));
            ds.writeInt(hStats.getValue(2));
            ds.writeInt(hStats.getValue(4));
            ds.writeInt(hStats.getValue(5));
            ds.writeInt(hStats.getValue(9));
            ds.writeInt(hStats.getValue(7));
            ds.writeInt(hStats.getValue(8));

            ds.writeBoolean(GameState.getInstance().dungeon.started);
            ds.writeInt(GameState.getInstance().dungeon.level);
            ds.writeLong(GameState.getInstance().dungeon.seed);

            // Only the cells are written, row by row using the first row's length; the size is not
            // written. loadGame gets the size by generating the same map from depth and seed.
            if (GameState.getInstance().dungeon.started) {
                boolean[][] exMap = GameState.getInstance().dungeon.map.visible;

                for(int i = 0; i < exMap.length; i++) {
                    for(int y = 0; y < exMap[0].length; y++) {
                        ds.writeBoolean(exMap[i][y]);
                    }
                }
            }




            // loadGame reads a type string before each item's load, so each item's save must begin
            // with that string.
            Vector items = GameState.getInstance().player.inventory.items;
            ds.writeInt(items.size());

            for(int i=0;i<items.size();i++) {
                Item cItem = (Item)items.elementAt(i);
                cItem.save(ds);
            }

            Equipment equip = hero.equipment;



            // equipped items are stored as indexes into the inventory
            int itemToSave = -1;

            if (equip.weaponSlot != null) {


                // Example: a weapon stored at inventory position 3 is written as 3.
                itemToSave = indexOfItem(equip.weaponSlot);
                ds.writeInt(itemToSave);
            } else
                ds.writeInt(-1);


            if (equip.armourSlot != null) {
                itemToSave = indexOfItem(equip.armourSlot);

                ds.writeInt(itemToSave);
            } else
                ds.writeInt(-1);


            if (equip.helmSlot != null) {
                itemToSave = indexOfItem(equip.helmSlot);
                ds.writeInt(itemToSave);
            } else
                ds.writeInt(-1);


            if (equip.ringSlot1 != null) {
                itemToSave = indexOfItem(equip.ringSlot1);
                ds.writeInt(itemToSave);
            } else
                ds.writeInt(-1);

            if (equip.ringSlot2 != null) {
                itemToSave = indexOfItem(equip.ringSlot2);
                ds.writeInt(itemToSave);
            } else
                ds.writeInt(-1);

            // The quick and backup weapons come after the five equipped slots. On load they are
            // assigned directly, so they do not change stats.
            if (equip.quickWeapon != null) {
                itemToSave = indexOfItem(equip.quickWeapon);
                ds.writeInt(itemToSave);
            } else
                ds.writeInt(-1);

            if (equip.backupWeapon != null) {
                itemToSave = indexOfItem(equip.backupWeapon);
                ds.writeInt(itemToSave);
            } else
                ds.writeInt(-1);


            QuestList pQuests = hero.quests;

            // loadGame reads a string before each quest's load and rebuilds every quest as a
            // KillQuest.
            ds.writeInt(pQuests.size());
            for(int i=0;i<pQuests.size();i++) {
                pQuests.get(i).save(ds);
            }

            hero.spellBook.save(ds);

            // The stream is closed here only when every write succeeded.
            ds.close();


        } catch(IOException io) {
            io.printStackTrace();
        }
    }

    public static void loadGame(DataInputStream ds) {
        try {


            VillageScreen.seed = ds.readInt();

            Hero hero = null;

            String heroClass = ds.readUTF();


            // Any other name leaves hero null, and setPosition then throws NullPointerException,
            // which the IOException handler does not catch.
            if(heroClass.equals("Warrior")) {
                hero = new WarriorHero();
                hero.loadSprite("/hero.png");
            } else if(heroClass.equals("Mage")) {
                hero = new MageClass();
                hero.loadSprite("/mage.png");
            } else if(heroClass.equals("Archer")) {
                hero = new ArcherClass();
                hero.loadSprite("/archer.png");
            }
            // The player is set now because the inventory and stats below are reached through
            // GameState.
            GameState.getInstance().player = hero;


            int savedX = ds.readInt();
            int savedY = ds.readInt();

            hero.setPosition(savedX, savedY);

            hero.gold = ds.readInt();

            hero.buffAmount = ds.readInt();
            hero.buffTurns = ds.readInt();

            Balance.levelUpThreshold = ds.readInt();


            // hStats is the same block later passed to equip through GameState's player.
            StatBlock hStats = hero.stats;

            // the stats are set once the items are back, so that no map is made from stats that
            // hold the bonus of equipment the hero doesn't wear yet
            int[] savedStats = new int[9];
            for(int i = 0; i < savedStats.length; i++) {
                savedStats[i] = ds.readInt();
            }

            boolean inDungeon = ds.readBoolean();
            // The dungeon is reset before either generate call.
            GameState.getInstance().dungeon.reset();
            int mapDepth = ds.readInt();
            long mapSeed = ds.readLong();
            boolean[][] exMap = null;

            if (inDungeon) {
                // a map from the saved seed has the saved map's size, to read the explored cells
                // into; the map the hero plays on is made once the stats are set
                GameState.getInstance().dungeon.generate(mapDepth, true, mapSeed);

                // exMap keeps this first map's grid; its cells are copied into the map generated
                // at the end.
                exMap = GameState.getInstance().dungeon.map.visible;

                for(int i = 0; i < exMap.length; i++) {
                    for(int y = 0; y < exMap[0].length; y++) {
                        exMap[i][y] = ds.readBoolean();
                    }
                }
            }


            Item item = null;
            String str;
            

            int invSize = ds.readInt();




            for(int i=0;i<invSize;i++) {

                item = null;
                str = ds.readUTF();

                // Type strings map to item classes. An unknown string leaves item null, and load
                // then throws NullPointerException.
                if(str.equals("Armour")) {
                    item = new Armour();
                } else if(str.equals("ArmourM")) {
                    item = new ArmourItem();
                } else if(str.equals("MJ")) {
                    item = new MagicalJewellery();
                } else if(str.equals("Weapon")) {
                    item = new Weapon();
                } else if(str.equals("WeaponM")) {
                    item = new MagicWeapon();
                } else if(str.equals("Usable")) {
                    item = new PotionItem();
                }



                item.load(ds);
                // Items are added in saved order, so the equipment indexes read below point to the
                // same items.
                GameState.getInstance().player.inventory.add(item);

            }



            // savedStats[i] goes to the stat written at position i, mirroring saveGame's order.
            hStats.setValue(1, savedStats[0]);
            hStats.setValue(0, savedStats[1]);
            hStats.setValue(3, savedStats[2]);
            hStats.setValue(2, savedStats[3]);
            hStats.setValue(4, savedStats[4]);
            hStats.setValue(5, savedStats[5]);
            hStats.setValue(9, savedStats[6]);
            hStats.setValue(7, savedStats[7]);
            hStats.setValue(8, savedStats[8]);

            Equipment pEq = hero.equipment;


            int equipIndex;

            // Indexes arrive in saveGame's slot order: weapon, armour, helm, ring 1, ring 2, quick
            // weapon, backup weapon.
            equipIndex = ds.readInt();
            if(equipIndex != -1)
                pEq.equip(itemAt(equipIndex), GameState.getInstance().player.stats);

            equipIndex = ds.readInt();
            if(equipIndex != -1)
                pEq.equip(itemAt(equipIndex), GameState.getInstance().player.stats);

            equipIndex = ds.readInt();
            if(equipIndex != -1)
                pEq.equip(itemAt(equipIndex), GameState.getInstance().player.stats);

            equipIndex = ds.readInt();
            if(equipIndex != -1)
                pEq.equip(itemAt(equipIndex), GameState.getInstance().player.stats);
            equipIndex = ds.readInt();
            if(equipIndex != -1)
                pEq.equip(itemAt(equipIndex), GameState.getInstance().player.stats);

            equipIndex = ds.readInt();
            if(equipIndex != -1)
                pEq.quickWeapon = (Weapon)itemAt(equipIndex);

            equipIndex = ds.readInt();
            if(equipIndex != -1)
                pEq.backupWeapon = (Weapon)itemAt(equipIndex);

            // the saved stats already include the equipment bonus that equipping added again
            AttributeSet bonus = hero.equipment.totalBonus();

            // Example: a saved stat 1 of 12 includes +2 from a sword. Equipping makes it 14, and
            // subtracting the bonus of 2 gives 12 again. Only stats 0 to 4 are corrected here.
            hStats.setValue(1, hStats.getValue(1) - bonus.get(1));
            hStats.setValue(0, hStats.getValue(0) - bonus.get(0));
            hStats.setValue(3, hStats.getValue(3) - bonus.get(3));

            hStats.setValue(2, hStats.getValue(2) - bonus.get(2));
            hStats.setValue(4, hStats.getValue(4) - bonus.get(4));

            // Generated after stats and equipment are final, with the same depth and seed as the
            // first map.
            GameState.getInstance().dungeon.generate(mapDepth, inDungeon, mapSeed);

            if (inDungeon) {
                // move the hero from where generation placed it back to the saved tile
                GameState.getInstance().dungeon.map.removeObject(hero.tileX, hero.tileY, hero);

                // Position is set before addObject, so the hero is added at the saved tile.
                hero.setPosition(savedX, savedY);

                GameState.getInstance().dungeon.map.addObject(hero.tileX, hero.tileY, hero);

                // Both maps come from the same depth and seed, so the rows line up for the copy.
                for(int i = 0; i < exMap.length; i++) {
                    System.arraycopy(exMap[i], 0,
                            GameState.getInstance().dungeon.map.visible[i], 0, exMap[i].length);
                }
            }

            int questCount;
            QuestList pQuests = GameState.getInstance().player.quests;

            questCount = ds.readInt();


            for(int i=0;i<questCount;i++) {
                // The type string is read and discarded, and load then fills the new KillQuest
                // from the stream.
                ds.readUTF();

                KillQuest q;
                q = new KillQuest("non", 1);

                q.load(ds);
                pQuests.add(q);

            }

            // The spell book comes last, matching saveGame.
            GameState.getInstance().player.spellBook.load(ds);


            ds.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by identity (==), not equals, so only the exact object in the inventory is found. An
     * object that is not found gives -1.
     */
    private static int indexOfItem(Enchantable item) {
        Vector items = GameState.getInstance().player.inventory.items;

        for (int i = 0; i < items.size(); i++) {
            if (item == items.elementAt(i))
                return i;
        }
        return -1;
    }

    /**
     * An index past the end throws ArrayIndexOutOfBoundsException, and an item that is not
     * Enchantable throws ClassCastException.
     */
    private static Enchantable itemAt(int index) {
        return (Enchantable)GameState.getInstance().player.inventory.items.elementAt(index);
    }
}
