/*
 * Drives every screen of the game as a numbered scene held in static state. switchScene records
 * the outgoing scene, runs its leave method and then the new scene's enter method, while drawScene
 * and updateScene send each frame's paint and input work to the handlers for currentScene.
 * Fourteen listed scene pairs take a detour instead: the current sound stops, GameState.initFlag
 * is cleared, a LoadingThread starts, and scene 26 shows until updateLoadingAnim sees initFlag set
 * again and jumps to returnScene. The handlers share the static fields below and the
 * LayoutUtil.sprites array, which enter methods fill and most leave methods empty through
 * releaseSprites. Input handlers read GameState's keyCode and often pair the scene change with a
 * setState call.
 */
package unnamed;

import game.GameMidlet;

import javax.microedition.lcdui.Graphics;

public final class SceneManager {
    public static byte frameDelay = 24;

    /**
     * prevScene and currentScene are written together by switchScene, which tests the pair to
     * decide whether the change needs the loading scene. updateLoadingAnim later assigns
     * currentScene directly and leaves prevScene alone.
     */
    private static int prevScene;
    private static int currentScene;
    /**
     * Target of the loading transition in progress. It starts at -1 and is set only by the loader
     * branch of switchScene. The listed pairs target only scenes 0, 1, 3, 15 and 16, and those are
     * exactly the cases updateLoadingAnim acts on.
     */
    private static int returnScene = -1;
    /**
     * Holds the LoadingThread started by the latest loading transition. switchScene replaces it
     * with a new thread each time, and updateLoadingAnim drops the reference once initFlag is set.
     */
    public static LoadingThread loaderThread;
    private static final int[] sceneHistory = new int[2];

    /**
     * Main menu entry 0..6, wrapping at both ends. It is also the frame shown by sprite 0.
     * disposeMainMenu sets it to -1 while the menu is gone, and initMainMenu sets it back to 0.
     */
    public static int menuCursor;
    /**
     * True while the main menu overlay from layout (11, 1) is up. In that state the cursor keys
     * are ignored, confirm or key 6 either quits or, in startgame, stops the sound, and key 7
     * closes it.
     */
    public static boolean optionsOpen;
    /**
     * True while the panel from layout (0, 2) is up. The continue entry opens it when
     * storyProgress is 0. Like optionsOpen it freezes the cursor, and only key 7 closes it.
     */
    public static boolean subPanelOpen;
    /**
     * Stays true until the first initMainMenu. Only that first entry creates the layout helper
     * when it is missing and loads the images.
     */
    public static boolean firstEntry = true;
    /**
     * Shop item 0..8, wrapping at both ends. It indexes itemPrices and itemCounts and selects the
     * frame shown by sprites 1 and 3.
     */
    public static int slotIndex;
    /**
     * Quantity to buy. The cursor keys change it only while purchaseStep is 1, and it wraps within
     * 1..100: 100 plus one gives 1, and 1 minus one gives 100. Each purchase attempt resets it to
     * 1.
     */
    public static int amount;
    /**
     * Shop phase: 0 picks an item, 1 picks the quantity, 2 shows the outcome until the next
     * confirm. Sprite 0 shows frame 0 and frame 1 for the first two phases, then frame 2 or frame
     * 3 for the outcome.
     */
    public static int purchaseStep;
    /**
     * Level-select entry 0 or 1, wrapping in both directions. It selects the frame of sprite 0.
     */
    public static int listCursor;
    /**
     * Set to 1 while the overwrite prompt (sprite 2) is shown on level select. It freezes the
     * cursor, and a further confirm resets progress and starts the story.
     */
    public static int listConfirmed;

    /**
     * 1-based level copied from GameState.currentLevel by initStage. Every table lookup for the
     * stage uses levelNumber - 1, so level 1 reads row 0.
     */
    public static int levelNumber;
    /**
     * Cleared by initStage. While it is true, updateStage ignores confirm.
     */
    public static boolean stageDone;
    /**
     * Four values loaded from layout (3, 8), the same row the text-box sprite uses. paintStage
     * starts text at [0] + 5, [1] + 10 with wrap width [2] - 100, and passes all four values to
     * drawText as the text area.
     */
    public static short[] drawRect;

    public static int levelTime;
    public static int levelGoal;
    public static int levelBonus;
    public static int levelReward;
    /**
     * Counts paintStage calls. Each paint advances it twice, and it drives the blink of the corner
     * image.
     */
    public static int frameCounter;
    /**
     * Help choice 0 or 1. Confirm turns it into mode 1 or mode 2, and initHelpScreen starts it at
     * 1.
     */
    public static int helpStep;
    /**
     * Options row 0..2, wrapping at both ends. disposeOptions sets it to -1, and updateOptions
     * returns at once while it is negative.
     */
    public static int scrollIndex;

    /**
     * Four values from layout (6, 2), shared by the scroll list, the credits and battle stage 12.
     * [0] is the text x, [1] the y where the text starts, [1] + [3] the y it restarts from, and
     * [2] - 60 the wrap width.
     */
    public static short[] scrollRect;
    /**
     * Paint count for the scrolling screens. The credits move only when it is a multiple of 3,
     * while battle stage 12 moves on every paint regardless of it.
     */
    public static int tickCounter;
    /**
     * The y coordinate of the first text line on the scrolling screens. It starts at
     * scrollRect[1], drops by scrollSpeed while scrollActive is set, and jumps to scrollRect[1] +
     * scrollRect[3] once the text has passed the top.
     */
    public static int scrollX;
    /**
     * Set by initCredits and initScrollPanel. The scroll list reads scrollX but never changes it.
     */
    public static boolean scrollActive;
    /**
     * Pixels moved per scroll step. It starts at 8, and initCredits replaces it with
     * ImageUtil.textGap. initScrollPanel leaves it as it is.
     */
    public static int scrollSpeed = 8;

    /**
     * Counts paintLoadingAnim calls. Its remainder by 9 picks the dot phase, and a remainder of 0
     * by 20 makes updateLoadingAnim pick a new hint.
     */
    public static int animTick;
    /**
     * Index into GameState.hints of the hint drawn on the loading screen.
     */
    public static int randomSlot;
    /**
     * Card-select cursor 0..6. Values 0..5 can fill a seat and pick the highlight sprite. Value 6
     * starts the battle with every seat cleared.
     */
    public static int slotCursor;
    /**
     * Index of the last seat to fill, copied from gameState.mode. Mode 1 uses seats 0 and 1, and
     * mode 2 uses seats 0 to 2.
     */
    public static int maxSlots;
    /**
     * Chosen cursor value per seat, with -1 for an empty seat. initCardSelect rebuilds it on every
     * entry, and paintCardSelect reads it to draw the picks.
     */
    public static int[] equippedSlots;
    /**
     * Seat that takes the next pick. It wraps to 0 after maxSlots, so later picks overwrite
     * earlier ones.
     */
    public static int equipIndex;

    /**
     * Layout id used for the stage-intro sprites, paired with levelVariant as the row: 25 when the
     * first player's result is 0, otherwise 8, with row 1 in both cases.
     */
    public static int levelSprite;
    public static int levelVariant;
    public static int levelPosY;
    public static int levelPosX;

    /**
     * Counts stage-intro paints. Untimed, it counts only from the moment sprite 0 has reached
     * frame 4. Timed, it counts every paint. updateStageIntro gates its keys on it.
     */
    public static int dwellTicks;
    /**
     * Set to 6 by initStageIntro. updateStageIntro returns to the story only while it equals 6.
     */
    public static int dwellLimit;
    /**
     * Cursor in the item list (scene 15), 0..8 in rows of three. It starts at -1, which
     * showItemInfo treats as no selection.
     */
    public static int itemIndex = -1;
    /**
     * Number of slot buttons shown in battle stage 3. paintBattle copies it from gameState.count
     * and rebuilds sprites 20 onwards whenever the two differ.
     */
    public static int itemCount;
    /**
     * Which of the itemCount buttons is highlighted, kept within 0..itemCount-1 by clamping, not
     * wrapping.
     */
    public static int itemOffset;

    /**
     * Battle menu entry 0..3, also the frame shown by sprite 6.
     */
    public static int cardIndex;
    /**
     * Row 0..2 of the in-battle settings panel (stage 9), playing the role that scrollIndex plays
     * in the options scene.
     */
    public static int cardRow;
    /**
     * Item grid cursor 0..8 in battle stage 10. It indexes itemCounts, GameState.tips and
     * canUseItem.
     */
    public static int itemCursor;
    /**
     * Layout rows for the portraits in layout 16. A is players[2].characterId + 1, B is
     * players[1].characterId + 7, and C, set only in mode 2, is players[3].characterId + 13. A
     * characterId of 2 gives rows 3, 9 and 15.
     */
    public static int spriteSlotB;
    public static int spriteSlotA;
    public static int spriteSlotC;

    /**
     * Four values for the tip box in battle stage 10. Text is drawn from [0], [1] - 10 with width
     * [2], and [3] is passed as part of the area.
     */
    public static short[] cardRect;
    /**
     * Result of canUseItem for itemCursor, refreshed by setTooltip on every grid move. When it is
     * false, paintBattle adds a fixed string at cardTextX, cardTextY.
     */
    public static boolean cardUnlocked;
    public static int cardTextX;
    public static int cardTextY;
    /**
     * Only tab 0 lets updateEquipList open scene 14. Nothing in this class changes it from 0.
     */
    public static int tabMode = 0;
    /**
     * Equip-list cursor 0..5, two per row. Vertical keys step by 2 and sideways keys by 1, all
     * wrapping. From 1, stepping up gives 5. From 4, stepping down gives 0.
     */
    public static int gridIndex = 0;
    /**
     * Highlighted round on the round-select screen. Sprite 2 + menuIndex carries the highlight
     * frame.
     */
    public static int menuIndex;

    public static final void switchScene(int scene) {
        // prevScene must be taken before currentScene is overwritten, because the pair test below
        // and the leave call both need the outgoing scene.
        prevScene = currentScene;
        currentScene = scene;
        // these transitions go through the loading screen while a loader thread runs
        if ((prevScene == 27 && currentScene == 0)
                || (prevScene == 0 && currentScene == 1)
                || (prevScene == 1 && currentScene == 0)
                || (prevScene == 0 && currentScene == 15)
                || (prevScene == 15 && currentScene == 0)
                || (prevScene == 7 && currentScene == 16)
                || (prevScene == 20 && currentScene == 16)
                || (prevScene == 3 && currentScene == 16)
                || (prevScene == 16 && currentScene == 0)
                || (prevScene == 25 && currentScene == 3)
                || (prevScene == 25 && currentScene == 0)
                || (prevScene == 2 && currentScene == 3)
                || (prevScene == 0 && currentScene == 3)
                || (prevScene == 3 && currentScene == 0)) {
            // The current sound stops before the scene is torn down. updateLoadingAnim starts
            // sound 0 again for every target except 16.
            Settings.stopSound(Settings.currentSound());
            // initFlag is cleared before the loader starts. updateLoadingAnim finishes the
            // transition only once it is true again.
            GameState.getInstance().initFlag = false;
            // The outgoing scene is torn down here, but the target's enter method is not called on
            // this path. When loading finishes, updateLoadingAnim sets currentScene directly.
            leaveScene(prevScene);
            // Remembered so updateLoadingAnim knows which scene to make current and which state to
            // set.
            SceneManager.returnScene = currentScene;
            if (SceneManager.loaderThread != null) {
                SceneManager.loaderThread = null;
            }
            // Each loading transition creates and starts a new LoadingThread. The earlier
            // reference was dropped just above.
            SceneManager.loaderThread = new LoadingThread();
            SceneManager.loaderThread.start();
            // Callers in this class that take a loading transition call setState before
            // switchScene. This 12 therefore replaces their state until updateLoadingAnim sets the
            // final one for the target.
            GameState.getInstance().setState((byte) 12);
            // The nested call finds no listed pair for target→26, so it takes the direct path.
            // prevScene becomes the target, leaveScene runs once for the target, and
            // enterScene(26) runs initLoadingAnim. For 2→3, for example, disposeStage runs here.
            switchScene(26);
            return;
        }
        sceneHistory[0] = currentScene;
        // Leave runs before enter because both work on LayoutUtil.sprites. Otherwise
        // releaseSprites in the old scene's leave method would clear the sprites the new scene had
        // just created in the same slots.
        leaveScene(prevScene);
        enterScene(currentScene);
    }

    public static final int getCurrentScene() {
        return currentScene;
    }

    public static final int getReturnScene() {
        return returnScene;
    }

    /**
     * Paints whatever scene is current. During a loading transition this is scene 26, so the
     * loading text is drawn while the thread runs.
     */
    public static final void drawScene(Graphics graphics) {
        paintScene(graphics, currentScene);
    }

    /**
     * Runs the current scene's input and logic handler. Scenes without one, such as 26, do nothing
     * here.
     */
    public static final void updateScene() {
        tickScene(currentScene);
    }

    public static final void enterScene(int n) {
        // Only scenes with state to reset have an enter method. The others keep whatever the
        // fields and sprites already hold. Scene 9 depends on itemIndex set by the item list, and
        // scene 26 picks its first hint here.
        switch (n) {
            case 0: {
                SceneManager.initMainMenu();
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                SceneManager.initLevelSelect();
                break;
            }
            case 3: {
                SceneManager.initStage();
                break;
            }
            case 4: {
                break;
            }
            case 5: {
                SceneManager.initScrollList();
                break;
            }
            case 6: {
                SceneManager.initCredits();
                break;
            }
            case 7: {
                SceneManager.initCardSelect();
                break;
            }
            case 8: {
                break;
            }
            case 9: {
                SceneManager.showItemInfo();
                break;
            }
            case 10: {
                break;
            }
            case 11: {
                break;
            }
            case 12: {
                break;
            }
            case 13: {
                break;
            }
            case 14: {
                break;
            }
            case 15: {
                break;
            }
            case 16: {
                SceneManager.initUpgradeScreen();
                break;
            }
            case 17: {
                SceneManager.initHelpScreen();
                break;
            }
            case 18: {
                SceneManager.initOptions();
                break;
            }
            case 19:
            case 20:
            case 21: {
                break;
            }
            case 25: {
                SceneManager.initStageIntro();
                break;
            }
            case 26: {
                SceneManager.initLoadingAnim();
                break;
            }
            case 27: {
                break;
            }
            default: {
                break;
            }
        }
    }

    private static void leaveScene(int n) {
        // Most cases release the shared sprites. Cases 3, 9, 14, 16 and 26 also drop images, and
        // case 27 drops only images. Scenes 4, 8, 10 to 13 and 21 release nothing.
        switch (n) {
            case 0: {
                SceneManager.disposeMainMenu();
                break;
            }
            case 1: {
                SceneManager.disposeLoading();
                break;
            }
            case 2: {
                SceneManager.disposeLevelSelect();
                break;
            }
            case 3: {
                SceneManager.disposeStage();
                break;
            }
            case 4: {
                break;
            }
            case 5: {
                SceneManager.disposeScrollList();
                break;
            }
            case 6: {
                SceneManager.disposeCredits();
                break;
            }
            case 7: {
                SceneManager.disposeCardSelect();
                break;
            }
            case 8: {
                break;
            }
            case 9: {
                SceneManager.disposeItemInfo();
                break;
            }
            case 10: {
                break;
            }
            case 11: {
                break;
            }
            case 12: {
                break;
            }
            case 13: {
                break;
            }
            case 14: {
                SceneManager.clearItemInfo();
                break;
            }
            case 15: {
                SceneManager.disposeTickPlayer();
                break;
            }
            case 16: {
                SceneManager.disposeUpgradeScreen();
                break;
            }
            case 17: {
                SceneManager.disposeHelpScreen();
                break;
            }
            case 18: {
                SceneManager.disposeOptions();
                break;
            }
            case 19: {
                SceneManager.disposeSlotPanel();
                break;
            }
            case 20: {
                SceneManager.disposeEquip();
                break;
            }
            case 21: {
                break;
            }
            case 25: {
                SceneManager.disposeStageIntro();
                break;
            }
            case 26: {
                SceneManager.disposeLoadingAnim();
                break;
            }
            case 27: {
                SceneManager.disposeResultImages();
                break;
            }
            default: {
                break;
            }
        }
    }

    private static void tickScene(int n) {
        // Scene 14 ticks through tickPlayer and scene 16 through updateBattle. Scene 26 has no
        // handler here, so the loading exit in updateLoadingAnim is not reached through this
        // switch.
        switch (n) {
            case 0: {
                SceneManager.updateMainMenu();
                break;
            }
            case 1: {
                SceneManager.updateShop();
                break;
            }
            case 2: {
                SceneManager.updateLevelSelect();
                break;
            }
            case 3: {
                SceneManager.updateStage();
                break;
            }
            case 4: {
                break;
            }
            case 5: {
                SceneManager.updateScrollList();
                break;
            }
            case 6: {
                SceneManager.updateCredits();
                break;
            }
            case 7: {
                SceneManager.updateCardSelect();
                break;
            }
            case 8: {
                break;
            }
            case 9: {
                SceneManager.updateItemInfo();
                break;
            }
            case 10: {
                break;
            }
            case 11: {
                break;
            }
            case 12: {
                break;
            }
            case 13: {
                break;
            }
            case 14: {
                SceneManager.tickPlayer();
                break;
            }
            case 15: {
                SceneManager.updateItemList();
                break;
            }
            case 16: {
                SceneManager.updateBattle();
                break;
            }
            case 17: {
                SceneManager.updateHelpScreen();
                break;
            }
            case 18: {
                SceneManager.updateOptions();
                break;
            }
            case 19: {
                SceneManager.updateEquipList();
                break;
            }
            case 20: {
                SceneManager.updateRoundSelect();
                break;
            }
            case 21: {
                break;
            }
            case 25: {
                SceneManager.updateStageIntro();
                break;
            }
            case 26: {
                break;
            }
            case 27: {
                SceneManager.updateSoundDialog();
                break;
            }
            default: {
                break;
            }
        }
    }

    private static void paintScene(Graphics graphics, int n) {
        // Scenes 1, 8 to 15 and 19 paint nothing here. Scene 20 draws only the checkerboard.
        switch (n) {
            case 0: {
                SceneManager.paintMainMenu(graphics);
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                SceneManager.paintLevelSelect(graphics);
                break;
            }
            case 3: {
                SceneManager.paintStage(graphics);
                break;
            }
            case 4: {
                break;
            }
            case 5: {
                SceneManager.paintScrollList(graphics);
                break;
            }
            case 6: {
                SceneManager.paintCredits(graphics);
                break;
            }
            case 7: {
                SceneManager.paintCardSelect(graphics);
                break;
            }
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {
                break;
            }
            case 16: {
                SceneManager.paintBattle(graphics);
                break;
            }
            case 17: {
                SceneManager.paintHelpScreen(graphics);
                break;
            }
            case 18: {
                SceneManager.paintOptions(graphics);
                break;
            }
            case 19: {
                break;
            }
            case 20: {
                SceneManager.paintGridBackground(graphics);
                break;
            }
            case 25: {
                SceneManager.paintStageIntro(graphics);
                break;
            }
            case 26: {
                SceneManager.paintLoadingAnim(graphics);
                break;
            }
            case 27: {
                SceneManager.paintSoundDialog(graphics);
                break;
            }
            default: {
                break;
            }
        }
    }

    private static void releaseSprites() {
        // Each non-null slot the loop reaches is released and then cleared. The next scene's enter
        // method then sees empty slots, and the old sprites are no longer referenced from the
        // array.
        for (int i = 0; i < LayoutUtil.sprites.length - 1; i++) {
            if (LayoutUtil.sprites[i] != null) {
                LayoutUtil.sprites[i].release();
                LayoutUtil.sprites[i] = null;
            }
        }
    }

    /**
     * Drops the platform hook and runs gc before loading anything. layout and the images are
     * loaded only on the first entry; later returns to the menu reuse them.
     */
    public static final void initMainMenu() {
        if (GameState.platform != null) {
            GameState.platform = null;
            System.gc();
        }
        if (firstEntry) {
            if (GameState.layout == null) {
                GameState.layout = new LayoutUtil();
            }
            GameState.getInstance().loadImages();
        }
        SceneManager.firstEntry = false;
        // The cursor and both overlays reset on every entry, so the menu always reopens on entry 0
        // with nothing open.
        menuCursor = 0;
        optionsOpen = false;
        subPanelOpen = false;
        // Sprite 0 is the menu from layout (0, 1). Its frame is the cursor index, starting at 0.
        LayoutUtil.sprites[0] = LayoutUtil.createSprite(null, 0, 1, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 0, 1);
        int n = 0;
        // Sprites 1 and 2 are the overlays from layouts (11, 1) and (0, 2). They are restarted
        // here and again when key 7 closes them, so each opening plays their animation from frame
        // 0.
        LayoutUtil.sprites[1] = LayoutUtil.createSprite(null, 11, 1, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[1], LayoutUtil.frameTable, 0, 8);
        LayoutUtil.sprites[1].restart();
        LayoutUtil.sprites[2] = LayoutUtil.createSprite(null, 0, 2, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[2], LayoutUtil.frameTable, 0, 8);
        LayoutUtil.sprites[2].restart();
    }

    public static final void disposeMainMenu() {
        SceneManager.releaseSprites();
        SceneManager.menuCursor = -1;
        optionsOpen = false;
    }

    public static final void updateMainMenu() {
        // All menu input is ignored while GameFlow.state is 27.
        if (GameFlow.state == 27) {
            return;
        }
        // Keys 1 and 50 step back and keys 2 and 56 step forward through entries 0..6. Keys 5, 53
        // and 6 act on the entry, and key 7 closes an overlay.
        switch (GameState.getInstance().keyCode) {
            case 1:
            case 50: {
                if (optionsOpen || subPanelOpen) {
                    return;
                }
                // Stepping back from entry 0 wraps to 6. Stepping forward from 6 wraps to 0.
                --SceneManager.menuCursor;
                if (SceneManager.menuCursor < 0) {
                    SceneManager.menuCursor = 6;
                }
                // Sprite 0's frame follows the cursor, so entry n is shown with frame n.
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, SceneManager.menuCursor, 1);
                break;
            }
            case 2:
            case 56: {
                if (optionsOpen || subPanelOpen) {
                    return;
                }
                ++SceneManager.menuCursor;
                if (SceneManager.menuCursor > 6) {
                    SceneManager.menuCursor = 0;
                }
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, SceneManager.menuCursor, 1);
                break;
            }
            case 5:
            case 53: {
                // With the options overlay open, confirm quits. In startgame it only sets
                // notJAR and stops the sound; otherwise the midlet exits. The break below
                // still sees optionsOpen, so the menu entry is not acted on.
                if (optionsOpen) {
                    if (GameState.startgame) {
                        GameState.notJAR = true;
                        Settings.stopSound(Settings.currentSound());
                    } else {
                        GameMidlet.instance.quit();
                    }
                }
                // A selection also waits until sprite 0 has stopped animating.
                if (optionsOpen || subPanelOpen || LayoutUtil.sprites[0].animating) break;
                // Entries: 0 opens level select (state 4), 1 continues the story, 2 calls
                // GameState.openUrl, 3 opens options (scene 18), 4 opens scene 6, 5 opens scene 5,
                // and 6 raises the overlay. Scenes 2, 18, 6 and 5 are entered directly, so their
                // enter methods run at once.
                switch (SceneManager.menuCursor) {
                    case 0: {
                        SceneManager.switchScene(2);
                        GameState.getInstance().setState((byte) 4);
                        break;
                    }
                    case 1: {
                        // With no save (storyProgress 0), this entry opens the sub panel instead of
                        // starting the stage.
                        if (GameState.getInstance().storyProgress == 0) {
                            subPanelOpen = true;
                            break;
                        }
                        // 0→3 is a loading transition, so state 21 is set first. switchScene then
                        // sets state 12 until the loading exit restores 21.
                        GameState.getInstance().setState((byte) 21);
                        SceneManager.switchScene(3);
                        break;
                    }
                    case 2: {
                        // openUrl receives the midlet instance, and the menu stays the current
                        // scene afterwards.
                        GameState.openUrl(GameMidlet.instance);
                        break;
                    }
                    case 3: {
                        SceneManager.switchScene(18);
                        GameState.getInstance().setState((byte) 18);
                        break;
                    }
                    case 4: {
                        SceneManager.switchScene(6);
                        GameState.getInstance().setState((byte) 16);
                        break;
                    }
                    case 5: {
                        SceneManager.switchScene(5);
                        GameState.getInstance().setState((byte) 17);
                        break;
                    }
                    case 6: {
                        // Entry 6 raises the overlay drawn by sprite 1. Its animation was last
                        // restarted on entry or by key 7.
                        optionsOpen = true;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            // Key 6 repeats the confirm handling. The only difference is that the continue entry
            // returns straight away instead of breaking out.
            case 6: {
                if (optionsOpen) {
                    if (GameState.startgame) {
                        GameState.notJAR = true;
                        Settings.stopSound(Settings.currentSound());
                    } else {
                        GameMidlet.instance.quit();
                    }
                }
                if (subPanelOpen || optionsOpen || LayoutUtil.sprites[0].animating) break;
                switch (SceneManager.menuCursor) {
                    case 0: {
                        SceneManager.switchScene(2);
                        GameState.getInstance().setState((byte) 4);
                        break;
                    }
                    case 1: {
                        if (GameState.getInstance().storyProgress == 0) {
                            subPanelOpen = true;
                            return;
                        }
                        GameState.getInstance().setState((byte) 21);
                        SceneManager.switchScene(3);
                        return;
                    }
                    case 2: {
                        GameState.openUrl(GameMidlet.instance);
                        break;
                    }
                    case 3: {
                        SceneManager.switchScene(18);
                        GameState.getInstance().setState((byte) 18);
                        break;
                    }
                    case 4: {
                        SceneManager.switchScene(6);
                        GameState.getInstance().setState((byte) 16);
                        break;
                    }
                    case 5: {
                        SceneManager.switchScene(5);
                        GameState.getInstance().setState((byte) 17);
                        break;
                    }
                    case 6: {
                        optionsOpen = true;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            // At most one overlay can be open, because entry 6 is reached only with subPanelOpen
            // false and the sub panel opens only with optionsOpen false.
            case 7: {
                if (optionsOpen) {
                    optionsOpen = false;
                    LayoutUtil.setSpriteFrame(LayoutUtil.sprites[1], LayoutUtil.frameTable, 0, 8);
                    LayoutUtil.sprites[1].restart();
                }
                if (subPanelOpen) {
                    subPanelOpen = false;
                    LayoutUtil.setSpriteFrame(LayoutUtil.sprites[2], LayoutUtil.frameTable, 0, 8);
                    LayoutUtil.sprites[2].restart();
                    return;
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    public static final void paintMainMenu(Graphics graphics) {
        // randomAnimation is painted over the menu and under both overlays.
        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[0], 0, 1, 3);
        GameState.getInstance().randomAnimation.paint(graphics);
        if (optionsOpen) {
            LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[1], 11, 1, 3);
        }
        if (subPanelOpen) {
            LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[2], 0, 2, 3);
        }
    }

    public static final void updateConfirmBlink() {
        // Once the overlay sprite reaches frame 5, it is pinned to frame 5 and release is called
        // on it.
        if (optionsOpen && LayoutUtil.sprites[1].frameIndex >= 5) {
            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[1], LayoutUtil.frameTable, 5, 8);
            LayoutUtil.sprites[1].release();
        }
    }

    public static final void disposeLoading() {
        SceneManager.releaseSprites();
    }

    public static final void updateShop() {
        // Scene 1 is a three-step purchase flow driven by purchaseStep. Keys 1/50 and 2/56 change
        // the quantity, 3/52 and 4/54 change the item, 5/6/53 advance the step, and 7 steps back
        // or leaves.
        switch (GameState.getInstance().keyCode) {
            case 1:
            case 50: {
                // Quantity keys act only while the quantity is being chosen. In other steps they
                // change nothing.
                if (purchaseStep != 1) break;
                ++SceneManager.amount;
                if (SceneManager.amount <= 100) break;
                SceneManager.amount = 1;
                break;
            }
            case 2:
            case 56: {
                if (purchaseStep != 1) break;
                --SceneManager.amount;
                if (SceneManager.amount > 0) break;
                SceneManager.amount = 100;
                break;
            }
            case 3:
            case 52: {
                // Item keys act only in step 0. The frames of sprites 1 and 3 follow slotIndex,
                // and 0 stepping back wraps to 8.
                if (purchaseStep != 0) break;
                --SceneManager.slotIndex;
                if (SceneManager.slotIndex < 0) {
                    SceneManager.slotIndex = 8;
                }
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[1], 0, SceneManager.slotIndex, 1);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[3], 0, SceneManager.slotIndex, 1);
                break;
            }
            case 4:
            case 54: {
                if (purchaseStep != 0) break;
                ++SceneManager.slotIndex;
                if (SceneManager.slotIndex > 8) {
                    SceneManager.slotIndex = 0;
                }
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[1], 0, SceneManager.slotIndex, 1);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[3], 0, SceneManager.slotIndex, 1);
                break;
            }
            case 5:
            case 6:
            case 53: {
                switch (purchaseStep) {
                    case 0: {
                        purchaseStep = 1;
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 1, 1);
                        break;
                    }
                    case 1: {
                        // The cost is amount times the item's itemPrices entry. With amount 3 at
                        // 40, a score of at least 120 is needed; 120 is deducted and 3 added to
                        // itemCounts. Either way amount resets to 1, and frame 2 or frame 3 shows
                        // which branch ran.
                        if (GameState.getInstance().score >= SceneManager.amount * GameState.getInstance().itemPrices[SceneManager.slotIndex]) {
                            GameState.getInstance().score -= SceneManager.amount * GameState.getInstance().itemPrices[SceneManager.slotIndex];
                            GameState.getInstance().itemCounts[SceneManager.slotIndex] += SceneManager.amount;
                            SceneManager.amount = 1;
                            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 2, 1);
                        } else {
                            SceneManager.amount = 1;
                            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 3, 1);
                        }
                        purchaseStep = 2;
                        break;
                    }
                    // From the outcome, confirm returns to item choice with sprite 0 on frame 0.
                    // The quantity stays at the 1 set by the purchase attempt.
                    case 2: {
                        purchaseStep = 0;
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 0, 1);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case 7: {
                // In step 0, cancel leaves the shop, and 1→0 runs through the loading scene. In
                // steps 1 and 2 it only returns to item choice, without buying.
                if (purchaseStep == 0) {
                    GameState.getInstance().setState((byte) 2);
                    SceneManager.switchScene(0);
                    return;
                }
                purchaseStep = 0;
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 0, 1);
                break;
            }
            default: {
                break;
            }
        }
    }

    public static final void initLevelSelect() {
        // Both values reset on entry, so a prompt from an earlier visit is gone.
        listCursor = 0;
        listConfirmed = 0;
        // Sprite 0 is the two-entry list from layout (2, 1), with its frame following the cursor.
        // Sprite 2 is the prompt from layout (23, 1), drawn only while listConfirmed is 1.
        LayoutUtil.sprites[0] = LayoutUtil.createSprite(null, 2, 1, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 0, 1);
        LayoutUtil.sprites[2] = LayoutUtil.createSprite(null, 23, 1, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[2], LayoutUtil.frameTable, 0, 8);
    }

    public static final void disposeLevelSelect() {
        SceneManager.releaseSprites();
        listCursor = -1;
    }

    public static final void updateLevelSelect() {
        switch (GameState.getInstance().keyCode) {
            case 3:
            case 52: {
                // The cursor keys are ignored while the prompt is up.
                if (listConfirmed == 1) break;
                // The sprite restarts before its frame is set, so each move replays its animation
                // on the new entry's frame. From 0, key 3 gives -1, which wraps to 1 and switches
                // to frame 1.
                LayoutUtil.sprites[0].restart();
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 0, 1);
                --SceneManager.listCursor;
                if (SceneManager.listCursor >= 0) break;
                SceneManager.listCursor = 1;
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 1, 1);
                break;
            }
            case 4:
            case 54: {
                if (listConfirmed == 1) break;
                LayoutUtil.sprites[0].restart();
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 1, 1);
                ++SceneManager.listCursor;
                if (SceneManager.listCursor <= 1) break;
                SceneManager.listCursor = 0;
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 0, 1);
                break;
            }
            case 5:
            case 6:
            case 53: {
                // Confirming wipes progress (storyProgress 0, score 100, currentLevel 1) before the
                // stage starts. 2→3 runs through the loading scene.
                if (listConfirmed == 1) {
                    GameState.getInstance().storyProgress = 0;
                    GameState.getInstance().score = 100;
                    GameState.getInstance().currentLevel = 1;
                    GameState.getInstance().setState((byte) 21);
                    SceneManager.switchScene(3);
                    return;
                }
                // Entry 0 starts a new story. With no progress it goes straight to the stage,
                // otherwise it first raises the prompt. Entry 1 opens the help screen (scene 17,
                // state 20). timerOn is cleared when starting directly and when opening help.
                switch (SceneManager.listCursor) {
                    case 0: {
                        if (GameState.getInstance().storyProgress == 0) {
                            GameState.getInstance().timerOn = false;
                            GameState.getInstance().setState((byte) 21);
                            SceneManager.switchScene(3);
                            return;
                        }
                        // The prompt stays until a further confirm resets progress or cancel
                        // leaves for the menu.
                        listConfirmed = 1;
                        return;
                    }
                    case 1: {
                        GameState.getInstance().timerOn = false;
                        GameState.getInstance().setState((byte) 20);
                        SceneManager.switchScene(17);
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            case 7: {
                // Both branches leave for the main menu directly, because 2→0 is not a listed
                // pair, so initMainMenu runs. listConfirmed is reset on the next initLevelSelect.
                if (listConfirmed == 1) {
                    SceneManager.switchScene(0);
                    GameState.getInstance().setState((byte) 2);
                    return;
                }
                SceneManager.switchScene(0);
                GameState.getInstance().setState((byte) 2);
                return;
            }
            default: {
                break;
            }
        }
    }

    public static final void paintLevelSelect(Graphics graphics) {
        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[0], 2, 1, 3);
        if (listConfirmed == 1) {
            LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[2], 23, 1, 3);
        }
    }

    /**
     * Sets storyProgress 1 so the main menu's continue entry works afterwards. levelNumber is copied
     * from currentLevel and is 1-based: every table row below is levelNumber - 1, so currentLevel must
     * be at least 1.
     */
    public static final void initStage() {
        GameState.getInstance().storyProgress = 1;
        // frameCounter restarts at 0 each stage, which also restarts the blink phase of the corner
        // image.
        frameCounter = 0;
        stageDone = false;
        // drawRect comes from layout (3, 8), the same row as the text-box sprite created below, so
        // the text area and the box come from one layout row.
        drawRect = LayoutUtil.loadRect(3, 8);
        levelNumber = GameState.getInstance().currentLevel;
        // Columns 0..3 of the level's portraitOffsets row give time, goal, bonus and reward.
        levelTime = GameState.portraitOffsets[levelNumber - 1][0];
        levelGoal = GameState.portraitOffsets[levelNumber - 1][1];
        levelBonus = GameState.portraitOffsets[levelNumber - 1][2];
        levelReward = GameState.portraitOffsets[levelNumber - 1][3];
        // The story stage always runs with the timer off.
        GameState.getInstance().timerOn = false;
        // dialogLine and dialogPage are not assigned here. updateStage and paintStage read
        // whatever values they hold after loadDialog.
        GameState.getInstance().loadDialog(levelNumber);
        String[] villaNames = GameState.getInstance().backgroundNames;
        // levelOpponents entries are 1-based indexes into villaNames; entry 3 loads villaNames[2].
        GameState.getInstance().firstBackground = ImageUtil.loadImage(villaNames[GameState.levelOpponents[levelNumber - 1][0] - 1]);
        // A second background is loaded only when the level's levelOpponents row has two or more
        // entries. paintStage chooses by the same length test.
        if (GameState.levelOpponents[levelNumber - 1].length > 1) {
            GameState.getInstance().secondBackground = ImageUtil.loadImage(villaNames[GameState.levelOpponents[levelNumber - 1][1] - 1]);
        }
        // Sprite 1 is the text box (layout 3, row 8). Sprites 2..7 use rows 2..7 and serve
        // portraitId values 1..6 in paintStage.
        LayoutUtil.sprites[1] = LayoutUtil.createSprite(null, 3, 8, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[1], LayoutUtil.frameTable, 0, 1);
        LayoutUtil.sprites[2] = LayoutUtil.createSprite(null, 3, 2, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[2], LayoutUtil.frameTable, 0, 1);
        LayoutUtil.sprites[3] = LayoutUtil.createSprite(null, 3, 3, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[3], LayoutUtil.frameTable, 0, 1);
        LayoutUtil.sprites[4] = LayoutUtil.createSprite(null, 3, 4, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[4], LayoutUtil.frameTable, 0, 1);
        LayoutUtil.sprites[5] = LayoutUtil.createSprite(null, 3, 5, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[5], LayoutUtil.frameTable, 0, 1);
        LayoutUtil.sprites[6] = LayoutUtil.createSprite(null, 3, 6, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[6], LayoutUtil.frameTable, 0, 1);
        LayoutUtil.sprites[7] = LayoutUtil.createSprite(null, 3, 7, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[7], LayoutUtil.frameTable, 0, 1);
    }

    public static final void disposeStage() {
        // Dropping both backgrounds lets the next stage load its own. For a level with one
        // levelOpponents entry, secondBackground is never drawn.
        if (GameState.getInstance().firstBackground != null) {
            GameState.getInstance().firstBackground = null;
        }
        if (GameState.getInstance().secondBackground != null) {
            GameState.getInstance().secondBackground = null;
        }
        SceneManager.releaseSprites();
    }

    public static final void updateStage() {
        switch (GameState.getInstance().keyCode) {
            case 5:
            case 53: {
                if (stageDone) break;
                // True only on the last text entry of the last dialog row. A row of 7 entries
                // holds text at 3..6, and dialogPage 3 gives 3 + 4 >= 7.
                if (GameState.getInstance().dialogPage + 4 >= GameState.getInstance().dialogLines[GameState.getInstance().dialogLine].length && GameState.getInstance().dialogLine >= GameState.getInstance().dialogLines.length - 1) {
                    // Level 8 or more ends the story at the main menu; otherwise battle
                    // starts in playType 1. Both 3→0 and 3→16 run through the loading scene.
                    if (GameState.getInstance().currentLevel >= 8) {
                        GameState.getInstance().setState((byte) 2);
                        SceneManager.switchScene(0);
                        return;
                    }
                    GameState.getInstance().gameState.playType = 1;
                    SceneManager.switchScene(16);
                    break;
                }
                // Otherwise the dialog steps one text entry within the row, or moves to the next
                // row at page 0. A row of 7 entries has pages 0..3: page 2 gives 6 < 7 and
                // advances to page 3, while page 3 gives 7 and moves on to the next row.
                if (GameState.getInstance().dialogPage + 4 < GameState.getInstance().dialogLines[GameState.getInstance().dialogLine].length) {
                    ++GameState.getInstance().dialogPage;
                    return;
                }
                GameState.getInstance().dialogPage = 0;
                ++GameState.getInstance().dialogLine;
                return;
            }
            // Keys 6 and 7 are consumed with no effect, so only confirm moves the dialog on.
            case 6: {
                return;
            }
            case 7: {
                return;
            }
            default: {
                break;
            }
        }
    }

    public static final void paintStage(Graphics graphics) {
        // frameCounter rises here and again in the blink test, so the tested values are odd. 1, 3
        // and 5 show the corner image and 7 hides it, one paint in four.
        ++SceneManager.frameCounter;
        // Entries 0..2 of each dialog row must parse as bytes, or Byte.parseByte throws
        // NumberFormatException. Text begins at entry 3, offset by dialogPage.
        final byte byte1 = Byte.parseByte(GameState.getInstance().dialogLines[GameState.getInstance().dialogLine][0]);
        final byte backgroundId = Byte.parseByte(GameState.getInstance().dialogLines[GameState.getInstance().dialogLine][1]);
        final byte portraitId = Byte.parseByte(GameState.getInstance().dialogLines[GameState.getInstance().dialogLine][2]);
        final String text = GameState.getInstance().dialogLines[GameState.getInstance().dialogLine][3 + GameState.getInstance().dialogPage];
        // Both values of byte1 lead to the same drawing steps: background, portrait, text box,
        // blinking image, then text.
        if (byte1 == 1) {
            // With a single background the first one is always drawn. Otherwise backgroundId must
            // equal one of the two levelOpponents entries, and 0 also selects the second background.
            // levelNumber was copied from currentLevel, so both name the same row.
            if (GameState.levelOpponents[GameState.getInstance().currentLevel - 1].length <= 1) {
                graphics.drawImage(GameState.getInstance().firstBackground, 0, 0, 0);
            } else {
                // The three background tests are independent, so a backgroundId of 0 that matches
                // no levelOpponents entry still draws secondBackground.
                if (backgroundId == GameState.levelOpponents[levelNumber - 1][0]) {
                    graphics.drawImage(GameState.getInstance().firstBackground, 0, 0, 0);
                }
                if (backgroundId == GameState.levelOpponents[levelNumber - 1][1]) {
                    graphics.drawImage(GameState.getInstance().secondBackground, 0, 0, 0);
                }
                if (backgroundId == 0) {
                    graphics.drawImage(GameState.getInstance().secondBackground, 0, 0, 0);
                }
            }
            // portraitId 0 draws no portrait. Values 1..6 pick sprites 2..7 and the matching layout
            // row.
            if (portraitId != 0) {
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[2 + portraitId - 1], 3, 2 + portraitId - 1, 3);
            }
            // The text box is drawn after any portrait, so it paints over it.
            LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[1], 3, 8, 3);
            if (SceneManager.frameCounter++ % 8 < 7) {
                // The corner image sits 10 pixels in from the right and bottom edges of a 320 by
                // 240 area.
                graphics.drawImage(GameState.getInstance().juqingziImage, 320 - GameState.getInstance().juqingziImage.getWidth() - 10, 240 - GameState.getInstance().juqingziImage.getHeight() - 10, 0);
            }
            ImageUtil.drawText(graphics, text, SceneManager.drawRect[0] + 5, SceneManager.drawRect[1] + 10, SceneManager.drawRect[2] - 100, SceneManager.drawRect[0], SceneManager.drawRect[1], SceneManager.drawRect[2], SceneManager.drawRect[3], 16310509);
        } else {
            if (GameState.levelOpponents[GameState.getInstance().currentLevel - 1].length <= 1) {
                graphics.drawImage(GameState.getInstance().firstBackground, 0, 0, 0);
            } else {
                if (backgroundId == GameState.levelOpponents[levelNumber - 1][0]) {
                    graphics.drawImage(GameState.getInstance().firstBackground, 0, 0, 0);
                }
                if (backgroundId == GameState.levelOpponents[levelNumber - 1][1]) {
                    graphics.drawImage(GameState.getInstance().secondBackground, 0, 0, 0);
                }
                if (backgroundId == 0) {
                    graphics.drawImage(GameState.getInstance().secondBackground, 0, 0, 0);
                }
            }
            if (portraitId != 0) {
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[2 + portraitId - 1], 3, 2 + portraitId - 1, 3);
            }
            LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[1], 3, 8, 3);
            if (SceneManager.frameCounter++ % 8 < 7) {
                graphics.drawImage(GameState.getInstance().juqingziImage, 320 - GameState.getInstance().juqingziImage.getWidth() - 10, 240 - GameState.getInstance().juqingziImage.getHeight() - 10, 0);
            }
            ImageUtil.drawText(graphics, text, SceneManager.drawRect[0] + 5, SceneManager.drawRect[1] + 10, SceneManager.drawRect[2] - 100, SceneManager.drawRect[0], SceneManager.drawRect[1], SceneManager.drawRect[2], SceneManager.drawRect[3], 16310509);
        }
    }

    public static final void initHelpScreen() {
        // Starts on choice 1, so confirming straight away sets mode 2.
        helpStep = 1;
        LayoutUtil.sprites[0] = LayoutUtil.createSprite(null, 17, 1, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 1, 1);
    }

    public static final void disposeHelpScreen() {
        SceneManager.releaseSprites();
    }

    public static final void updateHelpScreen() {
        switch (GameState.getInstance().keyCode) {
            // Keys 3/52 select choice 0 and keys 4/54 select choice 1. There is no wrap, and
            // repeating a key leaves the frame as it is.
            case 3:
            case 52: {
                if (helpStep == 0) {
                    break;
                }
                helpStep = 0;
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 0, 1);
                break;
            }
            case 4:
            case 54: {
                if (helpStep == 1) {
                    break;
                }
                helpStep = 1;
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 1, 1);
                break;
            }
            case 5:
            case 6:
            case 53: {
                // helpStep 0 sets mode 1, otherwise 2. initCardSelect uses mode as maxSlots,
                // so mode 1 fills two seats and mode 2 fills three.
                if (helpStep == 0) {
                    GameState.getInstance().gameState.mode = 1;
                } else {
                    GameState.getInstance().gameState.mode = 2;
                }
                // 17→7 is direct, so initCardSelect runs at once and reads the mode just set.
                GameState.getInstance().setState((byte) 19);
                SceneManager.switchScene(7);
                break;
            }
            case 7: {
                // Cancel returns directly to level select, which runs initLevelSelect.
                SceneManager.switchScene(2);
                GameState.getInstance().setState((byte) 4);
                break;
            }
            default: {
                break;
            }
        }
    }

    public static final void paintHelpScreen(Graphics graphics) {
        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[0], 17, 1, 3);
    }

    public static final void initOptions() {
        // The cursor starts on row 0. Each flag sprite shows frame 6 when its flag is true and
        // frame 8 when false, and the turn sprite shows frame 10, 12 or 14 for turn 0, 1 or 2.
        scrollIndex = 0;
        LayoutUtil.sprites[0] = LayoutUtil.createSprite(null, 18, 1, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 0, 8);
        LayoutUtil.sprites[2] = LayoutUtil.createSprite(null, 18, 2, 3);
        if (GameState.getInstance().soundOn) {
            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[2], LayoutUtil.frameTable, 6, 1);
        } else {
            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[2], LayoutUtil.frameTable, 8, 1);
        }
        LayoutUtil.sprites[3] = LayoutUtil.createSprite(null, 18, 3, 3);
        if (Settings.soundEnabled) {
            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[3], LayoutUtil.frameTable, 6, 1);
        } else {
            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[3], LayoutUtil.frameTable, 8, 1);
        }
        LayoutUtil.sprites[5] = LayoutUtil.createSprite(null, 18, 4, 3);
        switch (GameState.getInstance().turn) {
            case 0: {
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[5], LayoutUtil.frameTable, 10, 1);
                break;
            }
            case 1: {
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[5], LayoutUtil.frameTable, 12, 1);
                break;
            }
            case 2: {
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[5], LayoutUtil.frameTable, 14, 1);
                break;
            }
            default: {
                break;
            }
        }
        // Sprite 6 is the cursor for row 0, using layout row 7 and frame 1. updateOptions rebuilds
        // it whenever the row changes.
        LayoutUtil.sprites[6] = LayoutUtil.createSprite(null, 18, 7, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[6], LayoutUtil.frameTable, 1, 1);
        LayoutUtil.sprites[7] = LayoutUtil.createSprite(null, 18, 6, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[7], LayoutUtil.frameTable, 3, 1);
        LayoutUtil.sprites[8] = LayoutUtil.createSprite(null, 18, 5, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[8], LayoutUtil.frameTable, 5, 1);
    }

    public static final void disposeOptions() {
        SceneManager.releaseSprites();
        SceneManager.scrollIndex = -1;
    }

    public static final void updateOptions() {
        if (scrollIndex < 0) {
            return;
        }
        switch (GameState.getInstance().keyCode) {
            case 1:
            case 50: {
                --SceneManager.scrollIndex;
                if (SceneManager.scrollIndex < 0) {
                    SceneManager.scrollIndex = 2;
                }
                // The cursor sprite is rebuilt for layout row 7 - scrollIndex with frame
                // scrollIndex * 2 + 1. Row 0 gives (7, 1), row 1 gives (6, 3) and row 2 gives (5,
                // 5).
                LayoutUtil.sprites[6] = null;
                LayoutUtil.sprites[6] = LayoutUtil.createSprite(null, 18, 7 - SceneManager.scrollIndex, 3);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[6], LayoutUtil.frameTable, SceneManager.scrollIndex * 2 + 1, 1);
                break;
            }
            case 2:
            case 56: {
                ++SceneManager.scrollIndex;
                if (SceneManager.scrollIndex > 2) {
                    SceneManager.scrollIndex = 0;
                }
                LayoutUtil.sprites[6] = null;
                LayoutUtil.sprites[6] = LayoutUtil.createSprite(null, 18, 7 - SceneManager.scrollIndex, 3);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[6], LayoutUtil.frameTable, SceneManager.scrollIndex * 2 + 1, 1);
                break;
            }
            // Left, right and confirm all act on the current row. Only the turn row cares which
            // key was pressed.
            case 3:
            case 4:
            case 5:
            case 52:
            case 53:
            case 54: {
                // Row 0 flips GameState.soundOn and row 1 flips Settings.soundEnabled, the same
                // flags initOptions reads to choose frame 6 or frame 8.
                switch (SceneManager.scrollIndex) {
                    case 0: {
                        GameState.getInstance().soundOn = !GameState.getInstance().soundOn;
                        if (GameState.getInstance().soundOn) {
                            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[2], LayoutUtil.frameTable, 6, 1);
                            break;
                        }
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[2], LayoutUtil.frameTable, 8, 1);
                        break;
                    }
                    case 1: {
                        // Both flags are flipped together, so they keep whatever relation they had
                        // before. The sprite follows soundEnabled only.
                        Settings.soundEnabled = !Settings.soundEnabled;
                        Settings.musicEnabled = !Settings.musicEnabled;
                        if (Settings.soundEnabled) {
                            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[3], LayoutUtil.frameTable, 6, 1);
                            break;
                        }
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[3], LayoutUtil.frameTable, 8, 1);
                        break;
                    }
                    case 2: {
                        // Keys 3/52 step turn down and the other keys step it up, wrapping within
                        // 0..2. Turn 2 stepped up gives 3, which becomes 0.
                        if (GameState.getInstance().keyCode != 3 && GameState.getInstance().keyCode != 52) {
                            ++GameState.getInstance().turn;
                        } else {
                            --GameState.getInstance().turn;
                        }
                        if (GameState.getInstance().turn > 2) {
                            GameState.getInstance().turn = 0;
                        }
                        if (GameState.getInstance().turn < 0) {
                            GameState.getInstance().turn = 2;
                        }
                        switch (GameState.getInstance().turn) {
                            case 0: {
                                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[5], LayoutUtil.frameTable, 10, 1);
                                break;
                            }
                            case 1: {
                                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[5], LayoutUtil.frameTable, 12, 1);
                                break;
                            }
                            case 2: {
                                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[5], LayoutUtil.frameTable, 14, 1);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case 6: {
                break;
            }
            // 18→0 is direct, so initMainMenu runs.
            case 7: {
                GameState.getInstance().setState((byte) 2);
                SceneManager.switchScene(0);
                break;
            }
            default: {
                break;
            }
        }
    }

    public static final void paintOptions(Graphics graphics) {
        // The whole 320 by 240 area is filled before the sprites. The cursor is drawn last, at the
        // layout row it was created for.
        graphics.setColor(2627896);
        graphics.fillRect(0, 0, 320, 240);
        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[0], 18, 1, 3);
        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[2], 18, 2, 3);
        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[3], 18, 3, 3);
        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[5], 18, 4, 3);
        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[6], 18, 7 - SceneManager.scrollIndex, 3);
    }

    public static final void initScrollList() {
        // Text starts at the top of the area from layout (6, 2). scrollActive is not set here, and
        // paintScrollList never changes scrollX, so this list does not scroll.
        scrollRect = LayoutUtil.loadRect(6, 2);
        SceneManager.scrollX = SceneManager.scrollRect[1];
        LayoutUtil.sprites[0] = LayoutUtil.createSprite(null, 5, 1, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 0, 8);
        LayoutUtil.sprites[0].restart();
    }

    public static final void disposeScrollList() {
        SceneManager.scrollRect = null;
        SceneManager.releaseSprites();
    }

    public static final void updateScrollList() {
        switch (GameState.getInstance().keyCode) {
            case 7: {
                SceneManager.switchScene(0);
                GameState.getInstance().setState((byte) 2);
                break;
            }
            default: {
                break;
            }
        }
    }

    public static final void paintScrollList(Graphics graphics) {
        graphics.setColor(2627896);
        graphics.fillRect(0, 0, 320, 240);
        int n = SceneManager.scrollX;
        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[0], 5, 1, 3);
        // Each drawText result is added to y, so every entry of aboutText starts where the
        // previous one ended.
        for (int i = 0; i < GameState.aboutText.length; ++i) {
            n += ImageUtil.drawText(graphics, GameState.aboutText[i], SceneManager.scrollRect[0], n, SceneManager.scrollRect[2] - 60, SceneManager.scrollRect[0], SceneManager.scrollRect[1], SceneManager.scrollRect[2], SceneManager.scrollRect[3], 2627896);
        }
    }

    public static final void initCredits() {
        // The step size becomes ImageUtil.textGap before scrolling starts from the top of the text
        // area.
        scrollSpeed = ImageUtil.textGap;
        scrollRect = LayoutUtil.loadRect(6, 2);
        SceneManager.scrollX = SceneManager.scrollRect[1];
        SceneManager.scrollActive = true;
        LayoutUtil.sprites[0] = LayoutUtil.createSprite(null, 6, 1, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 0, 8);
        LayoutUtil.sprites[0].restart();
    }

    public static final void disposeCredits() {
        SceneManager.scrollRect = null;
        SceneManager.releaseSprites();
    }

    public static final void updateCredits() {
        switch (GameState.getInstance().keyCode) {
            // Key 6 is swallowed. Only key 7 leaves, going directly to the main menu.
            case 6: {
                return;
            }
            case 7: {
                SceneManager.switchScene(0);
                GameState.getInstance().setState((byte) 2);
                break;
            }
            default: {
                break;
            }
        }
    }

    public static final void paintCredits(Graphics graphics) {
        // Any exception while painting or scrolling is caught, and the whole screen is filled with
        // a single colour for that frame.
        try {
            graphics.setColor(2627896);
            graphics.fillRect(0, 0, 320, 240);
            LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[0], 6, 1, 3);
            int n = SceneManager.scrollX;
            for (int i = 0; i < GameState.helpText.length; ++i) {
                n += ImageUtil.drawText(graphics, GameState.helpText[i], SceneManager.scrollRect[0], n, SceneManager.scrollRect[2] - 60, SceneManager.scrollRect[0], SceneManager.scrollRect[1], SceneManager.scrollRect[2], SceneManager.scrollRect[3], 2627896);
            }
            // Scrolling happens on every third paint. When tickCounter reaches 3, 6, 9 and so on,
            // scrollX drops by scrollSpeed.
            ++SceneManager.tickCounter;
            if (SceneManager.scrollActive && SceneManager.tickCounter % 3 == 0) {
                SceneManager.scrollX -= SceneManager.scrollSpeed;
                // n is now the y just below the last line. Once it reaches scrollRect[1] +
                // textGap, the text has passed the top, and scrollX restarts at scrollRect[1] +
                // scrollRect[3] so the text rises again from below.
                if (n <= SceneManager.scrollRect[1] + ImageUtil.textGap) {
                    SceneManager.scrollX = SceneManager.scrollRect[1] + SceneManager.scrollRect[3];
                }
            }
        } catch (Exception ex) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, 320, 240);
        }
    }

    public static final void initLoadingAnim() {
        // Every pick, the first included, is bounded by hints.length.
        SceneManager.randomSlot = ImageUtil.random(GameState.hints.length);
        animTick = 0;
    }

    public static final void disposeLoadingAnim() {
        // This runs only when switchScene is called while scene 26 is current, because
        // updateLoadingAnim leaves the scene by assigning currentScene. That exit drops the same
        // two images itself.
        SceneManager.releaseSprites();
        if (GameState.getInstance().cardBackBig != null) {
            GameState.getInstance().cardBackBig = null;
        }
        if (GameState.getInstance().cardBackLarge != null) {
            GameState.getInstance().cardBackLarge = null;
        }
    }

    public static final void paintLoadingAnim(final Graphics graphics) {
        ++SceneManager.animTick;
        // animTick % 9 gives 0..8, grouped as 0-1, 2-3, 4-5 and 6-8. The last phase lasts three
        // paints and the others last two.
        int n = SceneManager.animTick % 9;
        if (n < 2) {
            n = 0;
        } else if (n >= 2 && n < 4) {
            n = 1;
        } else if (n >= 4 && n < 6) {
            n = 2;
        } else if (n >= 6) {
            n = 3;
        }
        // The four phases draw the same label at (140, 132), with zero to three trailing dots.
        if (n == 0) {
            ImageUtil.drawString(graphics, "\u8bfb\u53d6\u4e2d", 140, 132, 16777215, 0, 0);
        }
        if (n == 1) {
            ImageUtil.drawString(graphics, "\u8bfb\u53d6\u4e2d.", 140, 132, 16777215, 0, 0);
        }
        if (n == 2) {
            ImageUtil.drawString(graphics, "\u8bfb\u53d6\u4e2d..", 140, 132, 16777215, 0, 0);
        }
        if (n == 3) {
            ImageUtil.drawString(graphics, "\u8bfb\u53d6\u4e2d...", 140, 132, 16777215, 0, 0);
        }
        // The hint is drawn from (60, 152) with wrap width 150, inside an area 300 by 100 from the
        // same corner.
        ImageUtil.drawText(graphics, GameState.hints[SceneManager.randomSlot], 60, 152, 150, 60, 152, 300, 100, 54015);
    }

    public static final void updateLoadingAnim() {
        // A new hint is picked when animTick is a multiple of 20. animTick advances only in
        // paintLoadingAnim, so several updates between two paints at such a tick each pick again.
        // At tick 0, right after initLoadingAnim, the first update replaces the first pick.
        if (SceneManager.animTick % 20 == 0) {
            SceneManager.randomSlot = ImageUtil.random(GameState.hints.length);
        }
        // switchScene cleared initFlag; it being true again means the load is finished.
        if (GameState.getInstance().initFlag) {
            // The loader is done. The two card-back images are dropped and the thread reference
            // cleared, then the target scene is made current without calling its enter method.
            if (GameState.getInstance().cardBackBig != null) {
                GameState.getInstance().cardBackBig = null;
            }
            if (GameState.getInstance().cardBackLarge != null) {
                GameState.getInstance().cardBackLarge = null;
            }
            if (SceneManager.loaderThread != null) {
                SceneManager.loaderThread = null;
            }
            // returnScene decides the state: 0 gets 2, 1 gets 14, 3 gets 21, 15 gets 26 and 16
            // gets 3. Sound 0 starts for every target except 16.
            switch (SceneManager.returnScene) {
                case 0: {
                    GameState.getInstance().setState((byte) 2);
                    SceneManager.currentScene = 0;
                    Settings.playSound(0, 1);
                    break;
                }
                case 1: {
                    GameState.getInstance().setState((byte) 14);
                    SceneManager.currentScene = 1;
                    Settings.playSound(0, 1);
                    break;
                }
                case 3: {
                    GameState.getInstance().setState((byte) 21);
                    SceneManager.currentScene = 3;
                    Settings.playSound(0, 1);
                    break;
                }
                case 15: {
                    GameState.getInstance().setState((byte) 26);
                    SceneManager.currentScene = 15;
                    Settings.playSound(0, 1);
                    break;
                }
                case 16: {
                    GameState.getInstance().setState((byte) 3);
                    SceneManager.currentScene = 16;
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    public static final void disposeResultImages() {
        // Leave method of scene 27. It drops the two logo images and releases no sprites.
        if (GameState.getInstance().logoImage != null) {
            GameState.getInstance().logoImage = null;
        }
        if (GameState.getInstance().logo2Image != null) {
            GameState.getInstance().logo2Image = null;
        }
    }

    public static final void updateSoundDialog() {
        // In startgame no prompt is shown and Platform.musicAllowed decides. 27→0 runs through the
        // loading scene.
        if (GameState.startgame) {
            if (!Platform.musicAllowed) {
                Settings.musicEnabled = false;
                Settings.soundEnabled = false;
                SceneManager.switchScene(0);
                return;
            }
            Settings.musicEnabled = true;
            Settings.soundEnabled = true;
            SceneManager.switchScene(0);
        } else {
            // Keys 5, 6 and 53 turn music and sound on, and key 7 turns both off. Any other key
            // leaves the dialog waiting, and both answers lead through the loading scene to the
            // main menu.
            switch (GameState.getInstance().keyCode) {
                case 5:
                case 6:
                case 53: {
                    Settings.musicEnabled = true;
                    Settings.soundEnabled = true;
                    SceneManager.switchScene(0);
                    break;
                }
                case 7: {
                    Settings.musicEnabled = false;
                    Settings.soundEnabled = false;
                    SceneManager.switchScene(0);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    public static final void paintSoundDialog(final Graphics graphics) {
        // In startgame, updateSoundDialog decides without input, so nothing is drawn.
        if (GameState.startgame) {
            return;
        }
        graphics.setColor(2627896);
        graphics.fillRect(0, 0, 320, 240);
        graphics.setColor(16777215);
        // The prompt is centred at (160, 120) with anchor TOP|HCENTER (17). The two answers sit at
        // y 220, on the left edge with TOP|LEFT (20) and on the right edge at x 318 with TOP|RIGHT
        // (24).
        graphics.drawString("\u662f\u5426\u5f00\u542f\u97f3\u4e50", 160, 120, 17);
        graphics.drawString("\u662f", 0, 220, 20);
        graphics.drawString("\u5426", 318, 220, 24);
        graphics.setColor(0);
    }

    public static final void initCardSelect() {
        GameState.getInstance().timerOn = false;
        // maxSlots is 1 or 2, and picks fill indexes 0..maxSlots. equippedSlots and opponents
        // hold 3 entries, so maxSlots above 2 would overrun them.
        SceneManager.maxSlots = GameState.getInstance().gameState.mode;
        // The cursor starts on choice 0, and equipIndex below sends the first pick to seat 0.
        SceneManager.slotCursor = 0;
        if (SceneManager.equippedSlots != null) {
            SceneManager.equippedSlots = null;
        }
        // A fresh array is made on each entry with every seat at -1, so picks from an earlier
        // visit are gone.
        SceneManager.equippedSlots = new int[3];
        for (int i = 0; i < 3; i++) {
            SceneManager.equippedSlots[i] = -1;
        }
        SceneManager.equipIndex = 0;
        // opponents is cleared for all three seats, not just up to maxSlots, so seats beyond the
        // mode stay -1 for the battle.
        for (int i = 0; i < 3; i++) {
            GameState.getInstance().opponents[i] = -1;
        }
        // Sprite 0 is the screen from layout (7, 1). Sprites 1 to 6 highlight cursor 0 to 5 from
        // rows 5, 8, 7, 2, 3 and 6, and sprites 8 and 7 (rows 4 and 9) are drawn together for
        // cursor 6. The seat sprites 9 to 11 are created as picks are made.
        LayoutUtil.sprites[0] = LayoutUtil.createSprite(null, 7, 1, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 0, 8);
        LayoutUtil.sprites[0].restart();
        LayoutUtil.sprites[1] = LayoutUtil.createSprite(null, 7, 5, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[1], LayoutUtil.frameTable, 0, 8);
        LayoutUtil.sprites[2] = LayoutUtil.createSprite(null, 7, 8, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[2], LayoutUtil.frameTable, 0, 8);
        LayoutUtil.sprites[3] = LayoutUtil.createSprite(null, 7, 7, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[3], LayoutUtil.frameTable, 0, 8);
        LayoutUtil.sprites[4] = LayoutUtil.createSprite(null, 7, 2, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[4], LayoutUtil.frameTable, 0, 8);
        LayoutUtil.sprites[5] = LayoutUtil.createSprite(null, 7, 3, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[5], LayoutUtil.frameTable, 0, 8);
        LayoutUtil.sprites[6] = LayoutUtil.createSprite(null, 7, 6, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[6], LayoutUtil.frameTable, 0, 8);
        LayoutUtil.sprites[7] = LayoutUtil.createSprite(null, 7, 9, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[7], LayoutUtil.frameTable, 0, 8);
        LayoutUtil.sprites[8] = LayoutUtil.createSprite(null, 7, 4, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[8], LayoutUtil.frameTable, 0, 0);
    }

    public static final void disposeCardSelect() {
        SceneManager.releaseSprites();
    }

    public static final void updateCardSelect() {
        switch (GameState.getInstance().keyCode) {
            // Each direction moves the cursor through a fixed neighbour table, and a value with no
            // entry stays put. Key 4/54 walks 0, 1, 2, key 2/56 walks 0, 5, 4, and key 1/50 walks
            // 3, 2, 1. Cursor 6 is reached from 2 with key 3/52 or from 5 with key 4/54.
            case 1:
            case 50: {
                switch (SceneManager.slotCursor) {
                    case 2: {
                        SceneManager.slotCursor = 1;
                        break;
                    }
                    case 3: {
                        SceneManager.slotCursor = 2;
                        break;
                    }
                    case 4: {
                        SceneManager.slotCursor = 5;
                        break;
                    }
                    case 5: {
                        SceneManager.slotCursor = 0;
                        break;
                    }
                    case 6: {
                        SceneManager.slotCursor = 0;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case 2:
            case 56: {
                switch (SceneManager.slotCursor) {
                    case 0: {
                        SceneManager.slotCursor = 5;
                        break;
                    }
                    case 1: {
                        SceneManager.slotCursor = 2;
                        break;
                    }
                    case 2: {
                        SceneManager.slotCursor = 3;
                        break;
                    }
                    case 5: {
                        SceneManager.slotCursor = 4;
                        break;
                    }
                    case 6: {
                        SceneManager.slotCursor = 4;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case 3:
            case 52: {
                switch (SceneManager.slotCursor) {
                    case 0: {
                        SceneManager.slotCursor = 5;
                        break;
                    }
                    case 1: {
                        SceneManager.slotCursor = 0;
                        break;
                    }
                    case 2: {
                        SceneManager.slotCursor = 6;
                        break;
                    }
                    case 3: {
                        SceneManager.slotCursor = 4;
                        break;
                    }
                    case 4: {
                        SceneManager.slotCursor = 5;
                        break;
                    }
                    case 6: {
                        SceneManager.slotCursor = 5;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case 4:
            case 54: {
                switch (SceneManager.slotCursor) {
                    case 0: {
                        SceneManager.slotCursor = 1;
                        break;
                    }
                    case 1: {
                        SceneManager.slotCursor = 2;
                        break;
                    }
                    case 3: {
                        SceneManager.slotCursor = 2;
                        break;
                    }
                    case 4: {
                        SceneManager.slotCursor = 3;
                        break;
                    }
                    case 5: {
                        SceneManager.slotCursor = 6;
                        break;
                    }
                    case 6: {
                        SceneManager.slotCursor = 2;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case 5:
            case 53: {
                // Cursor 6 skips picking. It clears the chosen seats and starts battle in
                // playType 2.
                if (SceneManager.slotCursor == 6) {
                    // Seats 0..maxSlots go back to -1, so the battle starts with no chosen
                    // opponents. equippedSlots still holds the picks for display.
                    for (int i = 0; i < SceneManager.maxSlots + 1; ++i) {
                        GameState.getInstance().opponents[i] = -1;
                    }
                    GameState.getInstance().gameState.playType = 2;
                    SceneManager.switchScene(16);
                    return;
                }
                // A pick is refused as soon as the cursor value already sits in any seat, so each
                // value fills at most one seat.
                int taken = 0;
                for (int j = 0; j < 3; ++j) {
                    if (SceneManager.equippedSlots[j] == SceneManager.slotCursor) {
                        ++taken;
                    }
                    if (taken >= 1) {
                        return;
                    }
                }
                // Picks fill seats in order and wrap after maxSlots. With maxSlots 1, picks go to
                // seats 0 and 1, then equipIndex 2 wraps to 0 and a third, different pick replaces
                // seat 0.
                SceneManager.equippedSlots[SceneManager.equipIndex] = SceneManager.slotCursor;
                switch (equipIndex) {
                    case 0: {
                        // Each seat has its own sprite from layout row slotCursor + 10. opponents
                        // receives the same value as equippedSlots.
                        LayoutUtil.sprites[9] = null;
                        LayoutUtil.sprites[9] = LayoutUtil.createSprite(null, 7, slotCursor + 10, 3);
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[9], LayoutUtil.frameTable, 0, 1);
                        GameState.getInstance().opponents[0] = SceneManager.slotCursor;
                        break;
                    }
                    case 1: {
                        LayoutUtil.sprites[10] = null;
                        LayoutUtil.sprites[10] = LayoutUtil.createSprite(null, 7, slotCursor + 10, 3);
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[10], LayoutUtil.frameTable, 0, 1);
                        GameState.getInstance().opponents[1] = SceneManager.slotCursor;
                        break;
                    }
                    case 2: {
                        LayoutUtil.sprites[11] = null;
                        LayoutUtil.sprites[11] = LayoutUtil.createSprite(null, 7, slotCursor + 10, 3);
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[11], LayoutUtil.frameTable, 0, 1);
                        GameState.getInstance().opponents[2] = SceneManager.slotCursor;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                ++SceneManager.equipIndex;
                if (SceneManager.equipIndex > SceneManager.maxSlots) {
                    SceneManager.equipIndex = 0;
                    break;
                }
                break;
            }
            case 6: {
                // Key 6 starts the battle in playType 2 when every seat 0..maxSlots is filled or
                // the cursor is on 6. Otherwise it makes a pick exactly like key 5. Key 5 never
                // starts a battle with picked seats.
                boolean allFilled = true;
                for (int k = 0; k < SceneManager.maxSlots + 1; ++k) {
                    if (GameState.getInstance().opponents[k] == -1) {
                        allFilled = false;
                        break;
                    }
                }
                if (allFilled || SceneManager.slotCursor == 6) {
                    if (SceneManager.slotCursor == 6) {
                        for (int l = 0; l < SceneManager.maxSlots + 1; ++l) {
                            GameState.getInstance().opponents[l] = -1;
                        }
                    }
                    GameState.getInstance().gameState.playType = 2;
                    SceneManager.switchScene(16);
                    return;
                }
                int taken = 0;
                for (int m = 0; m < 3; ++m) {
                    if (SceneManager.equippedSlots[m] == SceneManager.slotCursor) {
                        ++taken;
                    }
                    if (taken >= 1) {
                        return;
                    }
                }
                SceneManager.equippedSlots[SceneManager.equipIndex] = SceneManager.slotCursor;
                switch (SceneManager.equipIndex) {
                    case 0: {
                        LayoutUtil.sprites[9] = null;
                        LayoutUtil.sprites[9] = LayoutUtil.createSprite(null, 7, SceneManager.slotCursor + 10, 3);
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[9], LayoutUtil.frameTable, 0, 1);
                        GameState.getInstance().opponents[0] = SceneManager.slotCursor;
                        break;
                    }
                    case 1: {
                        LayoutUtil.sprites[10] = null;
                        LayoutUtil.sprites[10] = LayoutUtil.createSprite(null, 7, SceneManager.slotCursor + 10, 3);
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[10], LayoutUtil.frameTable, 0, 1);
                        GameState.getInstance().opponents[1] = SceneManager.slotCursor;
                        break;
                    }
                    case 2: {
                        LayoutUtil.sprites[11] = null;
                        LayoutUtil.sprites[11] = LayoutUtil.createSprite(null, 7, SceneManager.slotCursor + 10, 3);
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[11], LayoutUtil.frameTable, 0, 1);
                        GameState.getInstance().opponents[2] = SceneManager.slotCursor;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                ++SceneManager.equipIndex;
                if (SceneManager.equipIndex > SceneManager.maxSlots) {
                    SceneManager.equipIndex = 0;
                    return;
                }
                return;
            }
            // Back to the help screen directly, with state 20.
            case 7: {
                GameState.getInstance().setState((byte) 20);
                SceneManager.switchScene(17);
                return;
            }
            default: {
                break;
            }
        }
    }

    public static final void paintCardSelect(Graphics graphics) {
        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[0], 7, 1, 3);
        switch (slotCursor) {
            case 0: {
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[1], 7, 5, 3);
                break;
            }
            case 1: {
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[2], 7, 8, 3);
                break;
            }
            case 2: {
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[3], 7, 7, 3);
                break;
            }
            case 3: {
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[4], 7, 2, 3);
                break;
            }
            case 4: {
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[5], 7, 3, 3);
                break;
            }
            case 5: {
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[6], 7, 6, 3);
                break;
            }
            case 6: {
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[8], 7, 4, 3);
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[7], 7, 9, 3);
                break;
            }
            default: {
                break;
            }
        }
        // Seats are drawn from equippedSlots with the same row, slot + 10, that their sprites were
        // created with.
        for (int i = 0; i < 3; ++i) {
            if (SceneManager.equippedSlots[i] != -1) {
                switch (i) {
                    case 0: {
                        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[9], 7, SceneManager.equippedSlots[i] + 10, 3);
                        break;
                    }
                    case 1: {
                        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[10], 7, SceneManager.equippedSlots[i] + 10, 3);
                        break;
                    }
                    case 2: {
                        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[11], 7, SceneManager.equippedSlots[i] + 10, 3);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * When not timed, layout 25 plus sprite 3 is used if players[0].result is 0, otherwise layout 8.
     * In timed mode nothing is built here.
     */
    public static final void initStageIntro() {
        // dwellTicks restarts at 0, so the result rows appear again from the start.
        dwellTicks = 0;
        // dwellLimit is always 6 after this method. The return to the story in updateStageIntro
        // checks for exactly this value.
        dwellLimit = 6;
        if (!GameState.getInstance().timerOn) {
            if (GameState.getInstance().gameState.players[0].result == 0) {
                levelSprite = 25;
                levelVariant = 1;
                LayoutUtil.sprites[0] = LayoutUtil.createSprite(null, levelSprite, levelVariant, 3);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 0, 8);
                LayoutUtil.sprites[0].restart();
                LayoutUtil.sprites[3] = LayoutUtil.createSprite(null, 25, 2, 3);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[3], LayoutUtil.frameTable, 0, 8);
            } else {
                levelSprite = 8;
                levelVariant = 1;
                LayoutUtil.sprites[0] = LayoutUtil.createSprite(null, levelSprite, levelVariant, 3);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 0, 8);
                LayoutUtil.sprites[0].restart();
            }
        }
    }

    public static final void disposeStageIntro() {
        SceneManager.releaseSprites();
    }

    public static final void updateStageIntro() {
        switch (GameState.getInstance().keyCode) {
            case 5:
            case 6:
            case 53: {
                // Untimed, confirm waits until dwellTicks is above 15, the point from which the
                // third result row is drawn.
                if (dwellTicks > 15 && !GameState.getInstance().timerOn) {
                    // playType 2 or a game that is not ready goes to the next battle. A ready playType-1
                    // game returns to the story.
                    if (GameState.getInstance().gameState.playType == 2) {
                        // setStage(0) precedes each switch back to the battle scene. 25→16 is
                        // direct, so initUpgradeScreen runs as well.
                        GameState.getInstance().gameState.setStage((byte) 0);
                        SceneManager.switchScene(16);
                        return;
                    }
                    if (!GameState.getInstance().gameState.ready) {
                        GameState.getInstance().gameState.setStage((byte) 0);
                        SceneManager.switchScene(16);
                        return;
                    }
                    if (dwellLimit == 6) {
                        GameState.getInstance().setState((byte) 21);
                        SceneManager.switchScene(3);
                        return;
                    }
                    break;
                }
                // Timed, confirm waits until dwellTicks is above 10. The untimed case has already
                // been handled or refused above.
                if (dwellTicks <= 10 || !GameState.getInstance().timerOn) {
                    break;
                }
                // A non-zero result for the first player goes straight to the next battle.
                if (GameState.getInstance().gameState.players[0].result != 0) {
                    GameState.getInstance().gameState.setStage((byte) 0);
                    SceneManager.switchScene(16);
                    break;
                }
                if (GameState.getInstance().timeLevel < 5) {
                    // A timed round continues only while timeLevel < 5. timeLevel becomes
                    // challengeProgress - 1 and the mode is read from levelModes at that index.
                    GameState.getInstance().timeLevel = GameState.getInstance().challengeProgress - 1;
                    GameState.getInstance().gameState.mode = GameState.getInstance().levelModes[GameState.getInstance().timeLevel];
                    GameState.getInstance().gameState.setStage((byte) 0);
                    SceneManager.switchScene(16);
                    return;
                }
                break;
            }
            case 7: {
                // Cancel works after 10 ticks in both modes, and 25→0 runs through the loading
                // scene.
                if (dwellTicks > 10) {
                    GameState.getInstance().setState((byte) 2);
                    SceneManager.switchScene(0);
                    return;
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    public static final void paintResultRow(Graphics graphics, int row) {
        // The player digit image is loaded on first use and then kept.
        if (GameState.getInstance().resultPlayerImage == null) {
            GameState.getInstance().resultPlayerImage = ImageUtil.loadImage("result_PLAYER");
        }
        // factor scales the multiple shown. Item 1 active gives 0, otherwise item 2 gives 2,
        // otherwise item 6 gives 10, and no active item gives 1. With multiple 3 and item 2
        // active, 6 is shown.
        int factor = 1;
        if (GameState.getInstance().activeItems[1] > 0) {
            factor = 0;
        } else if (GameState.getInstance().activeItems[2] > 0) {
            factor = 2;
        } else if (GameState.getInstance().activeItems[6] > 0) {
            factor = 10;
        }
        // Row 0 is the player, with name frame 0 and the player digits. Other rows use name frame
        // characterId + 1 and the NPC digits. Rows are 22 pixels apart from y 94, and the columns
        // sit at x 124, 160, 196 and 232.
        if (row == 0) {
            ImageUtil.drawFrame(graphics, GameState.getInstance().resultNameImage, row, 87, 94 + row * 22, 0, 2);
            ImageUtil.drawNumber(graphics, GameState.getInstance().resultPlayerImage, GameState.getInstance().gameState.baseScore, 124, 94 + row * 22, 10, 0, 2, false);
            ImageUtil.drawNumber(graphics, GameState.getInstance().resultPlayerImage, GameState.getInstance().gameState.multiple * factor, 160, 94 + row * 22, 10, 0, 2, false);
            ImageUtil.drawNumber(graphics, GameState.getInstance().resultPlayerImage, GameState.getInstance().gameState.players[row].points, 196, 94 + row * 22, 10, 0, 2, true);
            ImageUtil.drawNumber(graphics, GameState.getInstance().resultPlayerImage, GameState.getInstance().gameState.players[row].score, 232, 94 + row * 22, 10, 0, 2, false);
            return;
        }
        ImageUtil.drawFrame(graphics, GameState.getInstance().resultNameImage, GameState.getInstance().gameState.players[row].characterId + 1, 87, 94 + row * 22, 0, 2);
        ImageUtil.drawNumber(graphics, GameState.getInstance().resultNpcImage, GameState.getInstance().gameState.baseScore, 124, 94 + row * 22, 10, 0, 2, false);
        ImageUtil.drawNumber(graphics, GameState.getInstance().resultNpcImage, GameState.getInstance().gameState.multiple * factor, 160, 94 + row * 22, 10, 0, 2, false);
        ImageUtil.drawNumber(graphics, GameState.getInstance().resultNpcImage, GameState.getInstance().gameState.players[row].points, 196, 94 + row * 22, 10, 0, 2, true);
        ImageUtil.drawNumber(graphics, GameState.getInstance().resultNpcImage, GameState.getInstance().gameState.players[row].score, 232, 94 + row * 22, 10, 0, 2, false);
    }

    public static final void paintStageIntro(Graphics graphics) {
        if (!GameState.getInstance().timerOn) {
            LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[0], levelSprite, levelVariant, 3);
            // dwellTicks rises only once sprite 0 has reached frame 4, so row timings count from
            // there. Row 3 appears only for mode 2.
            if (LayoutUtil.sprites[0].reachedFrame(4)) {
                ++SceneManager.dwellTicks;
                if (dwellTicks > 5) {
                    paintResultRow(graphics, 0);
                }
                if (dwellTicks > 10) {
                    paintResultRow(graphics, 1);
                }
                if (dwellTicks > 15) {
                    paintResultRow(graphics, 2);
                }
                if (GameState.getInstance().gameState.mode == 2 && dwellTicks > 20) {
                    paintResultRow(graphics, 3);
                }
                // After 23 ticks, sprite 2 is drawn at layout row levelPosX.
                if (dwellTicks > 23) {
                    LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[2], levelSprite, levelPosX, 3);
                    // Sprite 3 is drawn for a ready playType-1 game, the case in which confirm
                    // returns to the story.
                    if (GameState.getInstance().gameState.playType == 1 && GameState.getInstance().gameState.ready) {
                        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[3], 25, 2, 3);
                        if ((GameState.getInstance().currentLevel != 6 || !GameState.getInstance().aiEnabled) && LayoutUtil.sprites[3].reachedFrame(4)) {
                            return;
                        }
                    }
                }
            }
        } else {
            // Timed mode counts every paint and draws a checkerboard of 24 by 32 cells, in the
            // first colour where row and column are both even or both odd, with sprite 1 on top.
            ++SceneManager.dwellTicks;
            for (int i = 0; i < 10; ++i) {
                for (int j = 0; j < 10; ++j) {
                    if (i % 2 == 0) {
                        if (j % 2 == 0) {
                            graphics.setColor(10486084);
                            graphics.fillRect(j * 24, i * 32, 24, 32);
                        } else {
                            graphics.setColor(721157);
                            graphics.fillRect(j * 24, i * 32, 24, 32);
                        }
                    } else if (j % 2 == 0) {
                        graphics.setColor(721157);
                        graphics.fillRect(j * 24, i * 32, 24, 32);
                    } else {
                        graphics.setColor(10486084);
                        graphics.fillRect(j * 24, i * 32, 24, 32);
                    }
                }
            }
            LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[1], levelSprite, levelPosY, 3);
        }
    }

    public static final void showItemInfo() {
        // Item i opens only after i + 1 wins; index 2 needs unlockCount 3.
        if (SceneManager.itemIndex >= 0 && GameState.getInstance().unlockCount >= SceneManager.itemIndex + 1) {
            GameState.getInstance().portraitImage = ImageUtil.loadImage(GameState.portraitNames[SceneManager.itemIndex]);
        }
    }

    public static final void disposeItemInfo() {
        // Leave method of scene 9. The portrait is dropped so the next entry loads the one for the
        // new itemIndex.
        SceneManager.releaseSprites();
        if (GameState.getInstance().portraitImage != null) {
            GameState.getInstance().portraitImage = null;
        }
    }

    public static final void updateItemInfo() {
        switch (GameState.getInstance().keyCode) {
            // Only key 7 does anything here. It goes back to the item list directly.
            case 7: {
                SceneManager.switchScene(15);
                break;
            }
            default: {
                break;
            }
        }
    }

    public static final void clearItemInfo() {
        if (GameState.getInstance().portraitImage != null) {
            GameState.getInstance().portraitImage = null;
        }
        SceneManager.releaseSprites();
    }

    public static final void tickPlayer() {
        // Scene 14 hands each frame to GameState.moveCursor.
        GameState.getInstance().moveCursor();
    }

    public static final void disposeTickPlayer() {
        SceneManager.releaseSprites();
    }

    public static final void updateItemList() {
        switch (GameState.getInstance().keyCode) {
            case 1:
            case 50: {
                // Vertical moves step by 3 within 0..8 and wrap by 6. From 1, up gives 7. From 7,
                // down gives 1.
                if (itemIndex - 3 < 0) {
                    itemIndex += 6;
                    return;
                }
                itemIndex -= 3;
                return;
            }
            case 2:
            case 56: {
                if (itemIndex + 3 >= 9) {
                    itemIndex -= 6;
                    return;
                }
                itemIndex += 3;
                return;
            }
            case 3:
            case 52: {
                // Sideways moves act only in 0..5 and wrap within that range, so they do nothing
                // on the bottom row 6..8. From the start value -1, a left step gives 5 and a right
                // step gives 0.
                if (itemIndex <= 5) {
                    --SceneManager.itemIndex;
                    if (SceneManager.itemIndex < 0) {
                        SceneManager.itemIndex = 5;
                        return;
                    }
                }
                break;
            }
            case 4:
            case 54: {
                if (itemIndex <= 5) {
                    ++SceneManager.itemIndex;
                    if (SceneManager.itemIndex > 5) {
                        SceneManager.itemIndex = 0;
                        return;
                    }
                }
                break;
            }
            case 5:
            case 6:
            case 53: {
                // The bottom row opens scene 19, and any other index opens scene 9, whose enter
                // method loads the portrait if enough entries are unlocked. Both changes are
                // direct.
                if (itemIndex > 5) {
                    SceneManager.switchScene(19);
                    return;
                }
                SceneManager.switchScene(9);
                break;
            }
            case 7: {
                // 15→0 runs through the loading scene.
                GameState.getInstance().setState((byte) 2);
                SceneManager.switchScene(0);
                return;
            }
            default: {
                break;
            }
        }
    }

    public static final void initUpgradeScreen() {
        // Every battle cursor restarts at 0 on entry.
        itemCount = 0;
        itemOffset = 0;
        cardIndex = 0;
        cardRow = 0;
        itemCursor = 0;
        // Sprite 0 is layout (16, 19). Sprite 2, from (16, 27), is drawn while pendingFlag is set.
        // Sprite 6, from (12, 1), is the stage-8 menu.
        LayoutUtil.sprites[0] = LayoutUtil.createSprite(null, 16, 19, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[0], LayoutUtil.frameTable, 0, 1);
        LayoutUtil.sprites[2] = LayoutUtil.createSprite(null, 16, 27, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[2], LayoutUtil.frameTable, 0, 1);
        SceneManager.spriteSlotA = GameState.getInstance().gameState.players[2].characterId + 1;
        SceneManager.spriteSlotB = GameState.getInstance().gameState.players[1].characterId + 7;
        if (GameState.getInstance().gameState.mode == 2) {
            SceneManager.spriteSlotC = GameState.getInstance().gameState.players[3].characterId + 13;
        }
        if (LayoutUtil.sprites[3] != null) {
            LayoutUtil.sprites[3] = null;
        }
        LayoutUtil.sprites[3] = LayoutUtil.createSprite(null, 16, SceneManager.spriteSlotA, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[3], LayoutUtil.frameTable, 0, 1);
        if (LayoutUtil.sprites[4] != null) {
            LayoutUtil.sprites[4] = null;
        }
        LayoutUtil.sprites[4] = LayoutUtil.createSprite(null, 16, SceneManager.spriteSlotB, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[4], LayoutUtil.frameTable, 0, 1);
        // Sprite 5 and spriteSlotC are set only in mode 2, matching paintBattle, which draws
        // sprite 5 only in that mode.
        if (GameState.getInstance().gameState.mode == 2) {
            if (LayoutUtil.sprites[5] != null) {
                LayoutUtil.sprites[5] = null;
            }
            LayoutUtil.sprites[5] = LayoutUtil.createSprite(null, 16, SceneManager.spriteSlotC, 3);
            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[5], LayoutUtil.frameTable, 0, 1);
        }
        LayoutUtil.sprites[6] = LayoutUtil.createSprite(null, 12, 1, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[6], LayoutUtil.frameTable, 0, 8);
    }

    public static final void disposeUpgradeScreen() {
        // The card images are dropped, then the sprites are released.
        if (GameState.getInstance().suitImage != null) {
            GameState.getInstance().suitImage = null;
        }
        if (GameState.getInstance().cardFaceImage != null) {
            GameState.getInstance().cardFaceImage = null;
        }
        if (GameState.getInstance().cardNumberImage != null) {
            GameState.getInstance().cardNumberImage = null;
        }
        SceneManager.releaseSprites();
        // stage returns to 0 so the next battle starts from a clean stage.
        GameState.getInstance().gameState.stage = 0;
    }

    public static final void setTooltip(final String s) {
        // Only the usability flag is kept here. The tip text itself is drawn by paintBattle from
        // GameState.tips[itemCursor].
        SceneManager.cardUnlocked = GameState.getInstance().gameState.canUseItem((byte) SceneManager.itemCursor);
        ImageUtil.font.stringWidth(s);
    }

    /**
     * While dirty, only confirm and cancel are handled. Input is ignored when finished or while
     * choice is 0 or more. stage 8 is a four-entry menu (cardIndex), 9 a settings panel
     * (cardRow 0..2), 10 a 3x3 item grid (itemCursor 0..8), and 12 scrolling text.
     */
    public static final void updateBattle() {
        if (GameState.getInstance().gameState.dirty) {
            // The dirty prompt answers only confirm or cancel, passing the answer to
            // setInteractive. Every other key is swallowed.
            switch (GameState.getInstance().keyCode) {
                case 5:
                case 6:
                case 53: {
                    GameState.getInstance().gameState.setInteractive(true);
                    break;
                }
                case 7: {
                    GameState.getInstance().gameState.setInteractive(false);
                    break;
                }
                default: {
                    break;
                }
            }
            return;
        }
        if (GameState.getInstance().finished) {
            return;
        }
        if (GameState.getInstance().choice >= 0) {
            return;
        }
        switch (GameState.getInstance().keyCode) {
            case 1:
            case 50: {
                if (!GameState.getInstance().gameState.dirty) {
                    switch (GameState.getInstance().gameState.stage) {
                        case 5: {
                            // In stage 5, keys 1/50 mark the card under gameState.cursor as
                            // selected, and keys 2/56 clear the mark.
                            GameState.getInstance().gameState.selected[GameState.getInstance().gameState.cursor] = true;
                            break;
                        }
                        case 8: {
                            // The stage-8 menu wraps within 0..3, and sprite 6 shows the frame of
                            // the entry.
                            if (--SceneManager.cardIndex < 0) {
                                SceneManager.cardIndex = 3;
                            }
                            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[6], LayoutUtil.frameTable, cardIndex, 1);
                            break;
                        }
                        case 9: {
                            // Stage 9 rebuilds the cursor sprite as updateOptions does. cardRow 0
                            // uses layout row 7 with frame 1, and cardRow 2 uses row 5 with frame
                            // 5.
                            if (--SceneManager.cardRow < 0) {
                                SceneManager.cardRow = 2;
                            }
                            LayoutUtil.sprites[13] = null;
                            LayoutUtil.sprites[13] = LayoutUtil.createSprite(null, 18, 7 - cardRow, 3);
                            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[13], LayoutUtil.frameTable, cardRow * 2 + 1, 1);
                            break;
                        }
                        case 10: {
                            // The 3x3 grid wraps vertically by 6, so from 1 up gives 7. The
                            // usability flag is refreshed after each move.
                            if (itemCursor - 3 < 0) {
                                itemCursor += 6;
                            } else {
                                itemCursor -= 3;
                            }
                            setTooltip(GameState.tips[itemCursor]);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return;
                }
                break;
            }
            case 2:
            case 56: {
                if (!GameState.getInstance().gameState.dirty) {
                    switch (GameState.getInstance().gameState.stage) {
                        case 5: {
                            GameState.getInstance().gameState.selected[GameState.getInstance().gameState.cursor] = false;
                            break;
                        }
                        case 8: {
                            if (++SceneManager.cardIndex > 3) {
                                SceneManager.cardIndex = 0;
                            }
                            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[6], LayoutUtil.frameTable, cardIndex, 1);
                            break;
                        }
                        case 9: {
                            if (++SceneManager.cardRow > 2) {
                                SceneManager.cardRow = 0;
                            }
                            LayoutUtil.sprites[13] = null;
                            LayoutUtil.sprites[13] = LayoutUtil.createSprite(null, 18, 7 - cardRow, 3);
                            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[13], LayoutUtil.frameTable, cardRow * 2 + 1, 1);
                            break;
                        }
                        case 10: {
                            if (itemCursor + 3 >= 9) {
                                itemCursor -= 6;
                            } else {
                                itemCursor += 3;
                            }
                            setTooltip(GameState.tips[itemCursor]);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return;
                }
                break;
            }
            case 3:
            case 52: {
                switch (GameState.getInstance().gameState.stage) {
                    case 3: {
                        // In stage 3, the old button goes back to its even frame (slot * 2),
                        // itemOffset moves and clamps at 0, and the new button takes its odd frame
                        // (slot * 2 + 1). cursor then becomes frame / 2. With itemCount 3 and
                        // itemOffset 1, slot 2 shows frame 5 and cursor becomes 2.
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[20 + itemOffset], LayoutUtil.frameTable, getSlotIndex() * 2, 1);
                        --SceneManager.itemOffset;
                        if (SceneManager.itemOffset < 0) {
                            SceneManager.itemOffset = 0;
                        }
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[20 + itemOffset], LayoutUtil.frameTable, getSlotIndex() * 2 + 1, 1);
                        GameState.getInstance().gameState.cursor = LayoutUtil.sprites[20 + itemOffset].frameIndex / 2;
                        break;
                    }
                    case 5: {
                        // Stage 5 hands sideways moves to GameState.moveCursor, with menuState 3
                        // for keys 3/52 and 4 for keys 4/54.
                        GameState.getInstance().gameState.menuState = 3;
                        GameState.getInstance().moveCursor();
                        break;
                    }
                    case 9: {
                        // In stage 9, sideways keys change the setting on cardRow through
                        // updateItemScroll.
                        updateItemScroll();
                        break;
                    }
                    case 10: {
                        // Sideways moves in the grid wrap over all nine cells: 0 left gives 8, and
                        // 8 right gives 0.
                        if (itemCursor - 1 < 0) {
                            itemCursor = 8;
                        } else {
                            --itemCursor;
                        }
                        setTooltip(GameState.tips[itemCursor]);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case 4:
            case 54: {
                switch (GameState.getInstance().gameState.stage) {
                    case 3: {
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[20 + itemOffset], LayoutUtil.frameTable, getSlotIndex() * 2, 1);
                        ++SceneManager.itemOffset;
                        // Clamped at the last button instead of wrapping.
                        if (SceneManager.itemOffset > SceneManager.itemCount - 1) {
                            SceneManager.itemOffset = SceneManager.itemCount - 1;
                        }
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[20 + itemOffset], LayoutUtil.frameTable, getSlotIndex() * 2 + 1, 1);
                        GameState.getInstance().gameState.cursor = LayoutUtil.sprites[20 + itemOffset].frameIndex / 2;
                        break;
                    }
                    case 5: {
                        GameState.getInstance().gameState.menuState = 4;
                        GameState.getInstance().moveCursor();
                        break;
                    }
                    case 9: {
                        updateItemScroll();
                        break;
                    }
                    case 10: {
                        if (itemCursor + 1 >= 9) {
                            itemCursor = 0;
                        } else {
                            ++itemCursor;
                        }
                        setTooltip(GameState.tips[itemCursor]);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case 5:
            case 53: {
                // update() runs on every confirm before stage is read, so it may change
                // stage first.
                GameState.getInstance().gameState.update();
                switch (GameState.getInstance().gameState.stage) {
                    case 8: {
                        // The menu accepts a choice only after sprite 6 has stopped animating.
                        // Entry 0 resumes play, 1 opens the settings panel (stage 9), 2 the
                        // scrolling text (stage 12), and 3 builds sprite 7 from (12, 2) for stage
                        // 11, where the next confirm leaves for the main menu.
                        if (!LayoutUtil.sprites[6].animating) {
                            switch (cardIndex) {
                                case 0: {
                                    GameState.getInstance().gameState.stage = 5;
                                    break;
                                }
                                case 1: {
                                    initSelectPanel();
                                    GameState.getInstance().gameState.stage = 9;
                                    break;
                                }
                                case 2: {
                                    initScrollPanel();
                                    GameState.getInstance().gameState.stage = 12;
                                    break;
                                }
                                case 3: {
                                    LayoutUtil.sprites[7] = LayoutUtil.createSprite(null, 12, 2, 3);
                                    LayoutUtil.setSpriteFrame(LayoutUtil.sprites[7], LayoutUtil.frameTable, 0, 8);
                                    LayoutUtil.sprites[7].restart();
                                    GameState.getInstance().gameState.stage = 11;
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            return;
                        }
                        return;
                    }
                    case 9: {
                        // Confirm in stage 9 also changes the setting on cardRow.
                        updateItemScroll();
                        return;
                    }
                    case 10: {
                        // An item is used only if allowed and at least one is held. Setting
                        // choice makes updateBattle ignore input while it stays 0 or more.
                        // Item 8 also starts a shake.
                        if (GameState.getInstance().gameState.canUseItem((byte) SceneManager.itemCursor)) {
                            int index = 0;
                            if (GameState.getInstance().itemCounts[SceneManager.itemCursor] > 0) {
                                --GameState.getInstance().itemCounts[SceneManager.itemCursor];
                                GameState.getInstance().choice = (byte) SceneManager.itemCursor;
                                GameState.getInstance().gameState.setStage((byte) 5);
                                if (SceneManager.itemCursor == 8) {
                                    GameState.getInstance().startShake(5);
                                }
                            }
                        }
                        return;
                    }
                    case 11: {
                        // 16→0 runs through the loading scene.
                        GameState.getInstance().setState((byte) 2);
                        SceneManager.switchScene(0);
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            // In stage 5, key 6 opens the menu only while turn is 0. Sound stops, the menu
            // plays once from frame 0 and the cursor resets to entry 0.
            case 6: {
                switch (GameState.getInstance().gameState.stage) {
                    case 5: {
                        if (GameState.getInstance().gameState.turn == 0) {
                            Settings.stopSound(Settings.currentSound());
                            GameState.getInstance().gameState.stage = 8;
                            LayoutUtil.sprites[6].setRepeat(1);
                            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[6], LayoutUtil.frameTable, 0, 8);
                            LayoutUtil.sprites[6].restart();
                            SceneManager.cardIndex = 0;
                        }
                        break;
                    }
                    case 8: {
                        // Key 6 in stage 8 chooses the same way confirm does.
                        if (!LayoutUtil.sprites[6].animating) {
                            switch (cardIndex) {
                                case 0: {
                                    GameState.getInstance().gameState.stage = 5;
                                    break;
                                }
                                case 1: {
                                    initSelectPanel();
                                    GameState.getInstance().gameState.stage = 9;
                                    break;
                                }
                                case 2: {
                                    initScrollPanel();
                                    GameState.getInstance().gameState.stage = 12;
                                    break;
                                }
                                case 3: {
                                    LayoutUtil.sprites[7] = LayoutUtil.createSprite(null, 12, 2, 3);
                                    LayoutUtil.setSpriteFrame(LayoutUtil.sprites[7], LayoutUtil.frameTable, 0, 8);
                                    LayoutUtil.sprites[7].restart();
                                    GameState.getInstance().gameState.stage = 11;
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    case 10: {
                        // The same item use as confirm.
                        if (GameState.getInstance().gameState.canUseItem((byte) SceneManager.itemCursor)) {
                            int index = 0;
                            if (GameState.getInstance().itemCounts[SceneManager.itemCursor] > 0) {
                                --GameState.getInstance().itemCounts[SceneManager.itemCursor];
                                GameState.getInstance().choice = (byte) SceneManager.itemCursor;
                                GameState.getInstance().gameState.setStage((byte) 5);
                                if (SceneManager.itemCursor == 8) {
                                    GameState.getInstance().startShake(5);
                                }
                            }
                        }
                        break;
                    }
                    case 11: {
                        GameState.getInstance().setState((byte) 2);
                        SceneManager.switchScene(0);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case 7: {
                switch (GameState.getInstance().gameState.stage) {
                    case 5: {
                        // Cancel clears a pending selection only when lastPlayer is neither 0
                        // nor -1.
                        if (GameState.getInstance().gameState.lastPlayer != 0 && GameState.getInstance().gameState.lastPlayer != -1) {
                            GameState.getInstance().gameState.clearSelection((byte) 0);
                            GameState.getInstance().gameState.afterPlay();
                            GameState.getInstance().gameState.clearSelected(null);
                            GameState.getInstance().gameState.cursor = 0;
                        }
                        break;
                    }
                    case 9:
                    case 10:
                    case 11:
                    case 12: {
                        // From any panel, back returns to the menu once turn is 0, with the frame
                        // table reloaded from layout (12, 1).
                        if (GameState.getInstance().gameState.turn == 0) {
                            GameState.getInstance().gameState.stage = 8;
                            LayoutUtil.sprites[6].setRepeat(1);
                            final short offset = LayoutUtil.loadFrameTable(12, 1);
                            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[6], offset, 0, 8);
                            LayoutUtil.sprites[6].restart();
                            SceneManager.cardIndex = 0;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            // 48 is the 0 key; in stage 5 it calls checkCards.
            case 48: {
                switch (GameState.getInstance().gameState.stage) {
                    case 5: {
                        GameState.getInstance().checkCards();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            default: {
                break;
            }
        }
    }

    public static final void updateItemScroll() {
        // Applies one settings change for cardRow, using sprites 9, 10 and 12 where the options
        // scene uses 2, 3 and 5. Row 2 steps turn down for keys 3/52 and up for any other key,
        // wrapping within 0..2.
        switch (cardRow) {
            case 0: {
                GameState.getInstance().soundOn = !GameState.getInstance().soundOn;
                if (GameState.getInstance().soundOn) {
                    LayoutUtil.setSpriteFrame(LayoutUtil.sprites[9], LayoutUtil.frameTable, 6, 1);
                    return;
                }
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[9], LayoutUtil.frameTable, 8, 1);
                return;
            }
            case 1: {
                Settings.soundEnabled = !Settings.soundEnabled;
                Settings.musicEnabled = !Settings.musicEnabled;
                if (Settings.soundEnabled) {
                    LayoutUtil.setSpriteFrame(LayoutUtil.sprites[10], LayoutUtil.frameTable, 6, 1);
                    return;
                }
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[10], LayoutUtil.frameTable, 8, 1);
                return;
            }
            case 2: {
                if (GameState.getInstance().keyCode != 3 && GameState.getInstance().keyCode != 52) {
                    ++GameState.getInstance().turn;
                } else {
                    --GameState.getInstance().turn;
                }
                if (GameState.getInstance().turn > 2) {
                    GameState.getInstance().turn = 0;
                }
                if (GameState.getInstance().turn < 0) {
                    GameState.getInstance().turn = 2;
                }
                switch (GameState.getInstance().turn) {
                    case 0: {
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[12], LayoutUtil.frameTable, 10, 1);
                        return;
                    }
                    case 1: {
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[12], LayoutUtil.frameTable, 12, 1);
                        return;
                    }
                    case 2: {
                        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[12], LayoutUtil.frameTable, 14, 1);
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            case 5: {
                GameState.getInstance().scroll = !GameState.getInstance().scroll;
                if (GameState.getInstance().scroll) {
                    LayoutUtil.setSpriteFrame(LayoutUtil.sprites[11], LayoutUtil.frameTable, 6, 1);
                    return;
                }
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[11], LayoutUtil.frameTable, 8, 1);
                return;
            }
            default: {
                break;
            }
        }
    }

    public static final void initScrollPanel() {
        // Sets up the stage-12 text like initCredits, but on sprite 7, and keeps scrollSpeed as it
        // stands: 8, or textGap once the credits have run.
        scrollRect = LayoutUtil.loadRect(6, 2);
        SceneManager.scrollX = SceneManager.scrollRect[1];
        SceneManager.scrollActive = true;
        LayoutUtil.sprites[7] = LayoutUtil.createSprite(null, 6, 1, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[7], LayoutUtil.frameTable, 0, 1);
    }

    public static final void initSelectPanel() {
        // Builds the stage-9 panel with the same layout rows and frame rules as initOptions, on
        // sprites 7, 9, 10, 12, 13, 14 and 15, with the cursor on row 0.
        cardRow = 0;
        LayoutUtil.sprites[7] = LayoutUtil.createSprite(null, 18, 1, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[7], LayoutUtil.frameTable, 0, 8);
        LayoutUtil.sprites[9] = LayoutUtil.createSprite(null, 18, 2, 3);
        if (GameState.getInstance().soundOn) {
            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[9], LayoutUtil.frameTable, 6, 1);
        } else {
            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[9], LayoutUtil.frameTable, 8, 1);
        }
        LayoutUtil.sprites[10] = LayoutUtil.createSprite(null, 18, 3, 3);
        if (Settings.soundEnabled) {
            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[10], LayoutUtil.frameTable, 6, 1);
        } else {
            LayoutUtil.setSpriteFrame(LayoutUtil.sprites[10], LayoutUtil.frameTable, 8, 1);
        }
        LayoutUtil.sprites[12] = LayoutUtil.createSprite(null, 18, 4, 3);
        switch (GameState.getInstance().turn) {
            case 0: {
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[12], LayoutUtil.frameTable, 10, 1);
                break;
            }
            case 1: {
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[12], LayoutUtil.frameTable, 12, 1);
                break;
            }
            case 2: {
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[12], LayoutUtil.frameTable, 14, 1);
                break;
            }
            default: {
                break;
            }
        }
        LayoutUtil.sprites[13] = LayoutUtil.createSprite(null, 18, 7, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[13], LayoutUtil.frameTable, 1, 1);
        LayoutUtil.sprites[14] = LayoutUtil.createSprite(null, 18, 6, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[14], LayoutUtil.frameTable, 3, 1);
        LayoutUtil.sprites[15] = LayoutUtil.createSprite(null, 18, 5, 3);
        LayoutUtil.setSpriteFrame(LayoutUtil.sprites[15], LayoutUtil.frameTable, 5, 1);
    }

    public static final int getSlotIndex() {
        // Maps a button position to a slot number 0..3, so the buttons share one frame layout. Two
        // buttons are slots 0 and 3, three are 0, 2 and 3, and four are 0 to 3. Any other count, 1
        // included, prints a message and gives slot 0.
        switch (itemCount) {
            case 2: {
                if (itemOffset == 0) {
                    return 0;
                }
                return itemOffset + 2;
            }
            case 3: {
                if (itemOffset == 0) {
                    return 0;
                }
                return itemOffset + 1;
            }
            case 4: {
                return itemOffset;
            }
            default: {
                System.out.println("\u83b7\u53d6\u5e8f\u53f7\u51fa\u9519");
                return 0;
            }
        }
    }

    public static final void updateSlotSprites() {
        // Builds one sprite per button from layout rows 23 upward. The first is on frame 1, slot 0
        // lit, and the rest are on the even frame of their slot as getSlotIndex maps it. With 3
        // buttons, frames 1, 4 and 6 stand for slots 0, 2 and 3.
        switch (itemCount) {
            case 1: {
                if (LayoutUtil.sprites[20] != null) {
                    LayoutUtil.sprites[20] = null;
                }
                LayoutUtil.sprites[20] = LayoutUtil.createSprite(null, 16, 23, 3);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[20], LayoutUtil.frameTable, 1, 1);
                break;
            }
            case 2: {
                if (LayoutUtil.sprites[20] != null) {
                    LayoutUtil.sprites[20] = null;
                }
                LayoutUtil.sprites[20] = LayoutUtil.createSprite(null, 16, 23, 3);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[20], LayoutUtil.frameTable, 1, 1);
                if (LayoutUtil.sprites[21] != null) {
                    LayoutUtil.sprites[21] = null;
                }
                LayoutUtil.sprites[21] = LayoutUtil.createSprite(null, 16, 24, 3);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[21], LayoutUtil.frameTable, 6, 1);
                break;
            }
            case 3: {
                if (LayoutUtil.sprites[20] != null) {
                    LayoutUtil.sprites[20] = null;
                }
                LayoutUtil.sprites[20] = LayoutUtil.createSprite(null, 16, 23, 3);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[20], LayoutUtil.frameTable, 1, 1);
                if (LayoutUtil.sprites[21] != null) {
                    LayoutUtil.sprites[21] = null;
                }
                LayoutUtil.sprites[21] = LayoutUtil.createSprite(null, 16, 24, 3);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[21], LayoutUtil.frameTable, 4, 1);
                if (LayoutUtil.sprites[22] != null) {
                    LayoutUtil.sprites[22] = null;
                }
                LayoutUtil.sprites[22] = LayoutUtil.createSprite(null, 16, 25, 3);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[22], LayoutUtil.frameTable, 6, 1);
                break;
            }
            case 4: {
                if (LayoutUtil.sprites[20] != null) {
                    LayoutUtil.sprites[20] = null;
                }
                LayoutUtil.sprites[20] = LayoutUtil.createSprite(null, 16, 23, 3);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[20], LayoutUtil.frameTable, 1, 1);
                if (LayoutUtil.sprites[21] != null) {
                    LayoutUtil.sprites[21] = null;
                }
                LayoutUtil.sprites[21] = LayoutUtil.createSprite(null, 16, 24, 3);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[21], LayoutUtil.frameTable, 2, 1);
                if (LayoutUtil.sprites[22] != null) {
                    LayoutUtil.sprites[22] = null;
                }
                LayoutUtil.sprites[22] = LayoutUtil.createSprite(null, 16, 25, 3);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[22], LayoutUtil.frameTable, 4, 1);
                if (LayoutUtil.sprites[23] != null) {
                    LayoutUtil.sprites[23] = null;
                }
                LayoutUtil.sprites[23] = LayoutUtil.createSprite(null, 16, 26, 3);
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[23], LayoutUtil.frameTable, 6, 1);
                break;
            }
            default: {
                break;
            }
        }
    }

    public static final void paintBattle(Graphics graphics) {
        // The board is painted for every stage. Stages 9 and 12 later cover the whole 320 by 240
        // area with their panels.
        if (GameState.getInstance().gameState.stage != 9 || GameState.getInstance().gameState.stage != 12) {
            // The background and table images are loaded on the first paint and then kept.
            if (GameState.getInstance().backgroundImage == null) {
                GameState.getInstance().backgroundImage = ImageUtil.loadImage(GameState.getInstance().backgroundNames[0]);
            }
            graphics.drawImage(GameState.getInstance().backgroundImage, 0, 0, 0);
            if (GameState.getInstance().gameState.mode == 2) {
                // The portraits are drawn with a horizontal offset of twice slideOffset. Sprite 5
                // exists only in mode 2.
                LayoutUtil.drawSpriteOffset(graphics, LayoutUtil.sprites[5], 16, SceneManager.spriteSlotC, 3, GameState.getInstance().slideOffset * 2, 0);
            }
            LayoutUtil.drawSpriteOffset(graphics, LayoutUtil.sprites[3], 16, SceneManager.spriteSlotA, 3, GameState.getInstance().slideOffset * 2, 0);
            LayoutUtil.drawSpriteOffset(graphics, LayoutUtil.sprites[4], 16, SceneManager.spriteSlotB, 3, GameState.getInstance().slideOffset * 2, 0);
            if (GameState.getInstance().tableImage == null) {
                GameState.getInstance().tableImage = ImageUtil.loadImage(GameState.getInstance().tableNames[0]);
            }
            // The table's bottom edge sits at y 240, since its top is at 240 minus its height, and
            // it gets the same doubled slideOffset as the portraits.
            ImageUtil.drawRegion(graphics, GameState.getInstance().tableImage, 0, 240 - GameState.getInstance().tableImage.getHeight(), GameState.getInstance().slideOffset * 2, 0, GameState.getInstance().tableImage.getWidth(),
                    GameState.getInstance().tableImage.getHeight());
            // Drawing order sets the layering: card backs, sprite 0, board line, hand, icon, then
            // scores.
            GameState.getInstance().drawCardBacks();
            LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[0], 16, 19, 3);
            GameState.getInstance().drawBoardLine();
            GameState.getInstance().drawHand();
            GameState.getInstance().drawLordIcon();
            GameState.getInstance().drawScore();
            GameState.getInstance().drawScores();
            if (GameState.getInstance().pendingFlag) {
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[2], 16, 27, 3);
            }
            overlay: {
                switch (GameState.getInstance().gameState.stage) {
                    case 3: {
                        // Slot buttons show only while no item choice is pending. A change in
                        // gameState.count rebuilds them, and they are drawn only on turn 0 when
                        // not hidden.
                        if (GameState.getInstance().choice < 0) {
                            if (itemCount != GameState.getInstance().gameState.count) {
                                itemCount = GameState.getInstance().gameState.count;
                                updateSlotSprites();
                            }
                            if (!GameState.getInstance().gameState.hidden && GameState.getInstance().gameState.turn == 0) {
                                for (int i = 0; i < itemCount; ++i) {
                                    LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[20 + i], 16, 23 + i, 3);
                                }
                            }
                        }
                        // The plain break in cases 3, 5 and 6 leaves only the switch, so the seat
                        // message bubbles below are drawn. Every other stage uses break overlay
                        // and skips them.
                        break;
                    }
                    case 5:
                    case 6: {
                        break;
                    }
                    case 8: {
                        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[6], 12, 1, 3);
                        break overlay;
                    }
                    case 9: {
                        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[7], 18, 1, 3);
                        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[9], 18, 2, 3);
                        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[10], 18, 3, 3);
                        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[12], 18, 4, 3);
                        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[13], 18, 7 - cardRow, 3);
                        break overlay;
                    }
                    case 10: {
                        int n = 0;
                        for (int j = 0; j < 3; ++j) {
                            for (int k = 0; k < 3; ++k) {
                                // Shows itemCounts row-major: item n sits at column n%3, row n/3,
                                // so item 5 is at (165, 144).
                                ImageUtil.drawNumber(graphics, GameState.getInstance().leftCardNumImage, GameState.getInstance().itemCounts[n], 75 + k * 45, 99 + j * 45, 7, 0, 2, false);
                                ++n;
                            }
                        }
                        // The tip for itemCursor is drawn from 10 pixels above cardRect[1]. When
                        // the item cannot be used, a fixed string follows at cardTextX, cardTextY.
                        ImageUtil.drawText(graphics, GameState.tips[itemCursor], SceneManager.cardRect[0], SceneManager.cardRect[1] - 10, SceneManager.cardRect[2], SceneManager.cardRect[0], SceneManager.cardRect[1] - 10, SceneManager.cardRect[2], SceneManager.cardRect[3], 2627896);
                        if (!SceneManager.cardUnlocked) {
                            ImageUtil.drawString(graphics, "\u4e0d\u53ef\u4f7f\u7528", SceneManager.cardTextX, SceneManager.cardTextY, 16711680, 0, 0);
                        }
                        break overlay;
                    }
                    case 11: {
                        LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[7], 12, 2, 3);
                        break overlay;
                    }
                    default: {
                        break overlay;
                    }
                }
                // Message bubbles start at index 1, so player 0 never gets one.
                for (int l = 1; l < GameState.getInstance().gameState.players.length; ++l) {
                    if (GameState.getInstance().gameState.players[l].message != null) {
                        GameState.getInstance().drawDialog(l, GameState.getInstance().gameState.players[l].message);
                    }
                }
                if (GameState.getInstance().gameState.turn == 0) {}
            }
            // The bonus countdown shows only in stage 5, in timed mode, while turn is 0.
            if (GameState.getInstance().gameState.stage == 5 && GameState.getInstance().timerOn && GameState.getInstance().gameState.turn == 0) {
                // The label sits at (19, 54), and timeLeft is drawn beside it at x 74.
                ImageUtil.drawImageAt(graphics, GameState.getInstance().wordImage, 19, 54, 0);
                ImageUtil.drawNumber(graphics, GameState.getInstance().numberImage, GameState.getInstance().timeLeft, 74, 54, 15, 0, 2, false);
            }
        }
        switch (GameState.getInstance().gameState.stage) {
            case 9: {
                graphics.setColor(2627896);
                // Stage 12 scrolls on every paint, unlike the credits. It restarts at
                // scrollRect[1] + scrollRect[3] once the text has passed the top.
                graphics.fillRect(0, 0, 320, 240);
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[7], 18, 1, 3);
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[9], 18, 2, 3);
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[10], 18, 3, 3);
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[12], 18, 4, 3);
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[13], 18, 7 - cardRow, 3);
                break;
            }
            case 12: {
                graphics.setColor(2627896);
                graphics.fillRect(0, 0, 320, 240);
                LayoutUtil.drawSprite(graphics, LayoutUtil.sprites[7], 6, 1, 3);
                int textY = SceneManager.scrollX;
                for (int line = 0; line < GameState.helpText.length; ++line) {
                    textY += ImageUtil.drawText(graphics, GameState.helpText[line], SceneManager.scrollRect[0], textY, SceneManager.scrollRect[2] - 60, SceneManager.scrollRect[0], SceneManager.scrollRect[1], SceneManager.scrollRect[2], SceneManager.scrollRect[3], 42046341);
                }
                ++SceneManager.tickCounter;
                if (SceneManager.scrollActive) {
                    SceneManager.scrollX -= SceneManager.scrollSpeed;
                    if (textY <= SceneManager.scrollRect[1] + ImageUtil.textGap) {
                        SceneManager.scrollX = SceneManager.scrollRect[1] + SceneManager.scrollRect[3];
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        // redraw is cleared on each paint.
        if (GameState.getInstance().gameState.redraw) {
            GameState.getInstance().gameState.redraw = false;
        }
        switch (GameState.getInstance().gameState.stage) {
            case 8: {
                // Once the menu sprite is animating, each paint sets it to frame cardIndex from
                // the table reloaded for layout (12, 1) and calls release on it, as
                // updateConfirmBlink does for the main menu overlay.
                if (LayoutUtil.sprites[6].frameIndex >= 0 && LayoutUtil.sprites[6].animating) {
                    LayoutUtil.setSpriteFrame(LayoutUtil.sprites[6], LayoutUtil.loadFrameTable(12, 1), cardIndex, 1);
                    LayoutUtil.sprites[6].release();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    public static final void updateSlotCursor() {
        if (SceneManager.tabMode == 0) {
            if (gridIndex <= GameState.getInstance().unlockCount - 1) {
                return;
            }
            return;
        }
        if (SceneManager.tabMode == 1) {
        }
    }

    public static final void disposeSlotPanel() {
        SceneManager.releaseSprites();
    }

    public static final void updateEquipList() {
        // With no unlocked entries, only key 7 works, and it returns to the item list.
        if (GameState.getInstance().unlockCount > 0) {
            switch (GameState.getInstance().keyCode) {
                case 1:
                case 50: {
                    if (gridIndex - 2 < 0) {
                        SceneManager.gridIndex = 4 + gridIndex;
                    } else {
                        SceneManager.gridIndex -= 2;
                    }
                    updateSlotCursor();
                    break;
                }
                case 2:
                case 56: {
                    if (gridIndex + 2 >= 6) {
                        SceneManager.gridIndex -= 4;
                    } else {
                        SceneManager.gridIndex += 2;
                    }
                    updateSlotCursor();
                    break;
                }
                case 3:
                case 52: {
                    if (gridIndex - 1 < 0) {
                        SceneManager.gridIndex = 5;
                    } else {
                        --SceneManager.gridIndex;
                    }
                    updateSlotCursor();
                    break;
                }
                case 4:
                case 54: {
                    if (gridIndex + 1 > 5) {
                        SceneManager.gridIndex = 0;
                    } else {
                        ++SceneManager.gridIndex;
                    }
                    updateSlotCursor();
                    break;
                }
                case 5:
                case 6:
                case 53: {
                    // Opens scene 14 only on tab 0 and only for an unlocked entry (gridIndex <
                    // unlockCount).
                    if (SceneManager.tabMode == 0 && gridIndex + 1 <= GameState.getInstance().unlockCount) {
                        SceneManager.switchScene(14);
                    }
                    break;
                }
                case 7: {
                    // Back to the item list directly.
                    SceneManager.switchScene(15);
                    break;
                }
                default: {
                    break;
                }
            }
            return;
        }
        if (GameState.getInstance().keyCode == 7) {
            SceneManager.switchScene(15);
        }
    }

    public static final void disposeEquip() {
        SceneManager.releaseSprites();
    }

    /**
     * menuIndex runs 0..challengeProgress-1 and highlights sprite 2 + menuIndex. challengeProgress
     * must be at least 1 and those sprites must exist.
     */
    public static final void updateRoundSelect() {
        switch (GameState.getInstance().keyCode) {
            case 1:
            case 50: {
                // The old highlight drops to frame 0 before the index moves, and the new one then
                // takes frame 1. With challengeProgress 3, moving back from 0 turns sprite 2 off
                // and sprite 4 on.
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[2 + menuIndex], LayoutUtil.frameTable, 0, 1);
                --SceneManager.menuIndex;
                if (SceneManager.menuIndex < 0) {
                    SceneManager.menuIndex = GameState.getInstance().challengeProgress - 1;
                }
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[2 + menuIndex], LayoutUtil.frameTable, 1, 1);
                return;
            }
            case 2:
            case 56: {
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[2 + menuIndex], LayoutUtil.frameTable, 0, 1);
                ++SceneManager.menuIndex;
                if (SceneManager.menuIndex >= GameState.getInstance().challengeProgress) {
                    SceneManager.menuIndex = 0;
                }
                LayoutUtil.setSpriteFrame(LayoutUtil.sprites[2 + menuIndex], LayoutUtil.frameTable, 1, 1);
                return;
            }
            case 5:
            case 6:
            case 53: {
                // Starts a timed round with timeLimits and levelModes read at the chosen
                // index. 20→16 runs through the loading scene.
                GameState.getInstance().timerOn = true;
                GameState.getInstance().gameState.playType = 2;
                GameState.getInstance().timeLevel = menuIndex;
                GameState.getInstance().timeLeft = GameState.getInstance().timeLimits[menuIndex];
                GameState.getInstance().gameState.mode = GameState.getInstance().levelModes[menuIndex];
                SceneManager.switchScene(16);
                break;
            }
            case 7: {
                // Leaving turns timed mode off and returns directly to level select with state 4,
                // which runs initLevelSelect.
                GameState.getInstance().timerOn = false;
                GameState.getInstance().setState((byte) 4);
                SceneManager.switchScene(2);
                return;
            }
            default: {
                break;
            }
        }
    }

    // checkerboard background
    public static final void paintGridBackground(Graphics graphics) {
        // Cells are 24 wide and 32 tall. A cell takes the first colour when its row and column are
        // both even or both odd, so neighbouring cells always differ.
        for (int i = 0; i < 10; ++i) {
            for (int j = 0; j < 10; ++j) {
                if (i % 2 == 0) {
                    if (j % 2 == 0) {
                        graphics.setColor(10486084);
                        graphics.fillRect(j * 24, i * 32, 24, 32);
                    } else {
                        graphics.setColor(721157);
                        graphics.fillRect(j * 24, i * 32, 24, 32);
                    }
                } else if (j % 2 == 0) {
                    graphics.setColor(721157);
                    graphics.fillRect(j * 24, i * 32, 24, 32);
                } else {
                    graphics.setColor(10486084);
                    graphics.fillRect(j * 24, i * 32, 24, 32);
                }
            }
        }
    }
}
