/*
 * Runs a 320x240 full-screen card game on a canvas driven by its own thread. Key presses are
 * stored by keyPressed and keyReleased; the run loop hands them to pause handling or SceneManager,
 * advances game logic in updateGame according to GameFlow.state and the GameFlow stage, and
 * repaints about every 100 ms. paint draws either the logo frames, the pause text or the current
 * scene plus a transition overlay, and scenes call back into the drawing helpers here for cards,
 * scores, dialog bubbles and counters. Progress is saved to and loaded from a record store, and
 * checkCards builds group tables (maxInfo, bestDval) from the human player's hand to pre-select a
 * hint in the GameFlow selection array. The constructor registers the single instance that
 * getInstance returns.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import game.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Canvas and game loop in one object: the constructor starts a thread on this Runnable, and run
 * keeps looping while GameMidlet.running is true.
 */
public final class GameState extends FullCanvas implements Runnable
{
	/**
	 * Graphics captured on the first paint call and reused by every drawing helper, so helpers can
	 * only draw after paint has run once.
	 */
	private Graphics g;

	/**
	 * Absolute value of the last pressed key after full-keyboard letters are mapped to digit
	 * codes; the run loop resets it to 0 after each frame, so one press is acted on in one frame.
	 */
	public int				keyCode;
	/**
	 * Set by keyReleased; the run loop uses it to end cursor auto-repeat in scene 16 and clears it
	 * every frame.
	 */
	public int				lastKeyReleased;

	/**
	 * Game flow object created by the constructor; holds the stage, players, turn, selection array
	 * and hand data that the methods here read and change.
	 */
	public GameFlow				gameState;
	private Image				elseArrowImage;
	private Image				cardBackImage;
	public Image				wordImage;
	private Image				lordImage;
	public Image				numberImage;
	private Image				multipleImage;
	public Image				resultNumberImage;

	/**
	 * Starts false.
	 */
	public boolean			initFlag			= false;

	/**
	 * Nine item counts, written to and read from the record store in slot order by save and load.
	 */
	public int[]			itemCounts			= { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Nine item flags, created by init if still null; drawScore reads slot 6, so init must run
	 * before the score is drawn.
	 */
	public byte[]			activeItems;

	/**
	 * Nine prices, one for each slot of itemCounts.
	 */
	public byte[]			itemPrices		= { 5, 5, 5, 5, 5, 5, 30, 40, 50 };

	/** 用户分数 */
	public int			score;

	/**
	 * When true, stage 1 goes straight to stage 2 without the card-by-card deal; saved and loaded
	 * with progress.
	 */
	public boolean	skipDealing;

	/**
	 * Starts at 0.
	 */
	public byte			selectedState;

	/**
	 * Cleared on every state-3 frame while closing is set.
	 */
	public boolean			pendingFlag;

	/**
	 * Seven values set by the constructor.
	 */
	public byte[]						cardTypeCounts;

	/**
	 * Seven code rows of four or six values, set by the constructor.
	 */
	public int[][]						cardCode;

	/**
	 * -1 until something chooses.
	 */
	public byte							choice;

	/**
	 * Nine tip strings, the same count as the item slots of itemCounts and itemPrices.
	 */
	public	static	String[]				tips			= {
			"\u5f00\u5c40\u524d\u63d0\u793a\u4f7f\u7528,\u5f3a\u5236\u4efb\u547d\u81ea\u5df1\u53eb\u5730\u4e3b.",
			"\u5c40\u4e2d\u4f7f\u7528,\u672c\u6b21\u6bd4\u8d5b\u4e0d\u7b97\u5206.",
			"\u5c40\u4e2d\u4f7f\u7528,\u672c\u6b21\u6bd4\u8d5b\u7b97\u53cc\u500d\u5206.",
			"\u4ece\u5927\u5bb6\u7684\u5df2\u7528\u724c\u4e2d\u53d6\u56de\u4e00\u5f20\u975e\u82b1\u8272\u724c.",
			"\u968f\u673a\u4e22\u6389\u4e09\u5f20\u724c,\u624b\u724c\u5c11\u4e8e6\u4e0d\u53ef\u7528.",
			"\u7528\u6700\u5c0f\u7684\u724c,\u968f\u673a\u4ea4\u6362\u5176\u4ed6\u4eba\u4e00\u5f20\u724c.",
			"\u6bd4\u8d5b\u5e95\u5206*10,\u624b\u724c\u5c0f\u4e8e15\u4e0d\u53ef\u7528.",
			"\u5f97\u5230\u968f\u673a\u4e09\u5f20\u724c,\u5df2\u51fa\u4e09\u5f20\u724c\u540e\u53ef\u7528.",
			"\u70b8\u6389\u706b\u7bad\u4e4b\u5916\u7684\u4efb\u4f55\u724c\u578b,\u4e0d\u8ba1\u500d\u5206." };

	/**
	 * Six groups of six string pairs; an '&' inside a string marks where drawDialog breaks it into
	 * a second line, and drawDialog only draws texts of up to twelve characters.
	 */
	public static String[][][] dialogText = {
			{
					{"\u90fd\u5feb\u7b49\u75c5&\u4e86", "\u5feb\u5929&\u9ed1\u4e86"},
					{"\u6211\u51fa&\u8fd9\u5f20", "\u6162\u6162&\u6765"},
					{"\u8fd9\u4e48&\u5927", "\u600e\u4e48&\u8981\u554a"},
					{"\u70b8\u53bb&\u533b\u9662", "\u7ed9\u4f60\u6253\u4e2a&\u9488"},
					{"\u5475\u5475\uff0c\u6211\u662f\u767d&\u8863\u5929\u4f7f!", "\u4e0d\u8981\u8ba4\u8f93\u54e6&,\u518d\u6765"},
					{"\u6551\u62a4\u8f66\u6765&\u55bd", "\u628a\u4f60\u6574\u6210&\u5185\u4f24"}
			},
			{
					{"\u5feb\u70b9", "\u8001\u5a18\u6ca1\u7a7a&\u8ddf\u4f60\u8017\u7740"},
					{"\u7a77\u5c0f\u5b50,&\u63a5\u554a", "\u518d\u6709\u9b44\u529b&\u4e00\u70b9"},
					{"\u4fdd\u7559&\u5b9e\u529b", "\u4e0d\u8d56&\u561b"},
					{"\u8ba4\u8f93&\u5427!", "\u56de\u8001&\u5bb6\u5427"},
					{"\u4f60\u8fd8\u6562\u6765&\u5417?", "\u4eca\u591c\u4f5c\u68a6&\u4e5f\u4f1a\u7b11"},
					{"\u70c8\u7130&\u7ea2\u5507", "\u7528\u94b1\u7838\u6b7b&\u4f60"}
			},
			{
					{"\u6211\u4e00\u5206\u949f\u53ef\u662f&\u51e0\u5341\u5757\u4e0a\u4e0b", "\u65f6\u95f4\u5c31\u662f&\u91d1\u94b1"},
					{"\u770b\u4f60\u600e\u4e48&\u6536\u573a", "\u5148\u6765&\u4e00\u624b"},
					{"\u53ef\u6076&!\u8fc7", "\u771f\u5934&\u75bc"},
					{"\u5c31\u8fd9\u70b9\u80fd&\u8010?", "\u6263\u4f60&\u5de5\u8d44"},
					{"\u94b1\u90fd\u662f\u6211&\u7684", "\u597d\u5f00\u59cb\u662f&\u6210\u529f\u7684\u4e00\u534a"},
					{"\u4f60\u6295\u964d&\u5427", "\u8fd8\u6ca1\u6709\u5b66&\u4e56\u5417"}
			},
			{
					{"\u4e3b\u4eba,\u5feb&\u70b9\u561b", "\u4e3b\u4eba,\u8981&\u6211\u5e2e\u4f60\u5417"},
					{"\u4e3b\u4eba,\u5c0f&\u5fc3\u55bd", "\u4e3b\u4eba,\u6211\u4e0d\u4f1a&\u653e\u6c34\u7684"},
					{"\u4e3b\u4eba&~~", "\u8ba9\u8ba9&\u5c0f\u8339"},
					{"\u4e3b\u4eba,\u4e0d&\u884c\u4e86\u5427", "\u4e3b\u4eba,\u4e0d&\u597d\u610f\u601d\u554a"},
					{"\u4e3b\u4eba\u6700\u597d&\u4e86", "\u4e3b\u4eba,\u52a0&\u6cb9\u54e6"},
					{"\u4e3b\u4eba\u4e0d&\u8981\u602a\u6211", "\u4e3b\u4eba,\u6211&\u662f\u88ab\u903c\u7684"}
			},
			{
					{"\u54e5\u54e5,\u4f60\u662f&\u5c0f\u4e4c\u9f9f", "\u8717\u725b&\u8717\u725b"},
					{"\u5c31\u51b3\u5b9a\u662f&\u4f60\u4e86", "\u563f\u54bb&\u563f\u54bb"},
					{"5555~,&\u8981\u4e0d\u5230", "\u5927\u54e5\u54e5~,&\u624b\u4e0b\u7559\u60c5"},
					{"\u5927\u54e5\u54e5,&\u63a5\u62db\u5427", "\u628a\u4f60\u70b8\u6210&\u975e\u6d32\u4eba"},
					{"\u54c8\u54c8&\u54c8\u54c8", "\u8f7b\u677e&\u83b7\u80dc"},
					{"\u6bd4\u8d5b\u624d&\u521a\u5f00\u59cb\u5462", "\u5475\u5475\uff0c\u770b&\u4f60\u600e\u4e48\u529e?"}
			},
			{
					{"\u98de\u673a\u8d77&\u98de\u4e86", "\u5148\u8865&\u4e2a\u89c9"},
					{"\u770b\u724c", "\u55ef~\u51fa\u8fd9&\u4e2a\u597d\u4e86"},
					{"\u8ba8\u538c", "\u8ba9\u4eba\u5bb6\u4e00&\u4e0b\u5566"},
					{"\u8ba9\u4f60&\u5750\u98de\u673a", "\u770b\u62db"},
					{"\u9ad8\u624b&\u5bc2\u5bde", "\u6ca1\u6709&\u60ac\u5ff5"},
					{"\u5760\u673a\u5566", "\u770b,\u7070\u673a&~~~"}
			}
	};

	/**
	 * While set, state-3 frames skip gameState.updateTurn, and showNotify skips its resume path
	 * for the player's turn.
	 */
	public boolean			closing;

	/**
	 * Frames a direction has been held; after it passes 4, moveCursor runs every frame, so the
	 * cursor starts repeating on the sixth frame, about 0.6 s at 100 ms per frame.
	 */
	private byte keyHoldCount;

	/** 发牌剩余步数 */
	public int								dealCount;

	/** 当前发牌的玩家 */
	public int dealPlayer;

	/** 倍数滚动的偏移 */
	public int[] multipleOffsets;

	/**
	 * True at start, so the first drawScore places the multiple digits directly; drawScore then
	 * clears it and later changes roll in 1 px per call.
	 */
	public boolean						jumpMultiple;

	/**
	 * Set by startShake and cleared by updateShake once shakeCount reaches 0.
	 */
	public boolean						bShake;						// 抖动图示

	/**
	 * Shake frames left; startShake sets 8.
	 */
	public int							shakeCount;

	/**
	 * Upper bound passed to ImageUtil.random on each shake frame; startShake sets it to strength
	 * times 10.
	 */
	public int							shakeAmplitude;

	// 滑行处理
	public boolean						scroll;

	/**
	 * Horizontal slide in pixels, moved 5 per frame toward a target set by the turn (0, -20, 20
	 * and 0 for turns 0 to 3); drawing code doubles it, so the on-screen shift ranges from -40 to
	 * 40 px.
	 */
	public int							slideOffset;

	/** 拼图 */
	public int[][]						puzzle;

	/**
	 * Puzzle tile position on the first index of puzzle, kept from 0 to 2 by handlePuzzleKey.
	 */
	public int							cur;

	/**
	 * Puzzle tile position on the second index of puzzle, kept from 0 to 2.
	 */
	public int							curRow;

	/**
	 * Set to 69 by the constructor.
	 */
	public int							panelHeight;

	/**
	 * Set by checkPuzzle when the grid matches; while set, moves are ignored and key 5 leaves to
	 * scene 19.
	 */
	public boolean finished;

	/**
	 * Puzzle moves made, held at 999 at most.
	 */
	public int							moveCount;

	/**
	 * Turns on the play countdown started in stage 4 and counted in stage 5.
	 */
	public boolean						timerOn;

	/**
	 * Countdown ticks left on the human player's turn; one tick passes every 1200 ms, and reaching
	 * 0 ends the game as a loss for player 0.
	 */
	public int							timeLeft;

	/**
	 * Six countdown lengths, from 60 down to 15, indexed by timeLevel.
	 */
	public final int[]					timeLimits;

	/**
	 * Six values, set alongside timeLimits.
	 */
	public final byte[]					levelModes;

	/**
	 * Index into timeLimits, so it must stay from 0 to 5.
	 */
	public int							timeLevel;

	/**
	 * Starts at 1; saved and loaded with progress.
	 */
	public int							playMode;

	/**
	 * Current time in ms, sampled in stages 4 and 5.
	 */
	public long							now;

	/**
	 * Time of the last countdown tick; a tick passes when now is more than 1200 ms past it.
	 */
	public long							lastTick;

	public Image						backImage;

	public Image						frontImage;

	/**
	 * Four frames loaded by loadImages from suiji1 to suiji4, used to build randomAnimation.
	 */
	public Image[]						suijiImages;

	/**
	 * Animation updated every state-2 frame; setState pauses it on entering state 2 and unpauses
	 * it otherwise.
	 */
	public Animation					randomAnimation;

	/**
	 * Starts at 1.
	 */
	public int							ruleType;

	/**
	 * Three opponent slots, each -1 at start.
	 */
	public int[]						opponents;

	/** 结果界面表情图片 */
	public Image						resultNpcImage;

	/** 结果界面玩家界面 */
	public Image						resultPlayerImage;

	/** 结果界面 玩家名称 */
	public Image						resultNameImage;

	//剩牌
	public Image						leftCardNumImage;
	/**
	 * Word image drawn 14 px right of and 2 px above the remaining-card count.
	 */
	public Image						leftCardWordImage;

	/**
	 * Six background resource names.
	 */
	public String[]						backgroundNames;

	/**
	 * Six table resource names, chosen by tableIndex in play type 2 or by currentLevel otherwise.
	 */
	public String[]						tableNames;

	/**
	 * Reset to null by loadTableImage before a new table loads.
	 */
	public Image						backgroundImage;

	/**
	 * Table image; drawBoardLine places played cards 6 px above its top edge, so it must be loaded
	 * before that runs.
	 */
	public Image						tableImage;

	/**
	 * Table picked in play type 2; a negative value keeps the current image.
	 */
	public byte							tableIndex;

	/**
	 * Compared with tableIndex so the same table is not loaded again; -1 at start, so any valid
	 * index loads the first time.
	 */
	public byte							loadedTableIndex;

	//剧情对白
	public Image						dialogSmallImage;
	/**
	 * Bubble for dialog texts of five to eight characters.
	 */
	public Image						dialogMidImage;
	/**
	 * Bubble for dialog texts of nine to twelve characters.
	 */
	public Image						dialogBigImage;

	/**
	 * Digit strip for the base and player scores; the region at x 110, 11 px wide, is drawn as a
	 * symbol in front of the player score.
	 */
	public Image						scoreNumImage;

	/**
	 * Loaded once by loadImages.
	 */
	public Image						propNumImage;

	/**
	 * Ring drawn behind a selected card; drawCard centres the card face inside it.
	 */
	public Image						cardRoundImage;

	/**
	 * Rank strip of 8 px columns with two rows at y 0 and y 17; its width divided by 13 plus 3
	 * also gives cardGap.
	 */
	public Image						cardNumberImage;

	/**
	 * Suit strip of 11x12 px glyphs, one column per suit.
	 */
	public Image						suitImage;

	/**
	 * Face strip of three 26 px columns: column 0 is the plain face for ranked cards, columns 1
	 * and 2 the two joker faces.
	 */
	public Image						cardFaceImage;

	/**
	 * Extra image slot.
	 */
	public Image						extraImage;

	/**
	 * Six portrait resource names.
	 */
	public static String[]				portraitNames;

	/** 斗地主帮助文件 */
	public static String[]				helpText;

	/**
	 * Four hint strings.
	 */
	public static String[]				hints;

	public static String[]				aboutText;

	/**
	 * Story progress value, saved and loaded.
	 */
	public int							storyProgress;

	/**
	 * Free-mode progress value, saved and loaded.
	 */
	public int							freeProgress;

	/**
	 * Challenge progress value, saved and loaded.
	 */
	public int							challengeProgress;

	/**
	 * Raised by one by checkPuzzle on a solve, held at 6 at most, and saved and loaded.
	 */
	public int							puzzleProgress;

	/**
	 * Story text image, loaded once by loadImages.
	 */
	public Image						juqingziImage;

	public Image						firstBackground;

	public Image						secondBackground;

	public Image						cardBackBig;

	public Image						cardBackLarge;

	public Image						portraitImage;

	/**
	 * Turn value held on the canvas; the game logic here reads gameState.turn instead.
	 */
	public int							turn;

	public boolean						soundOn;

	public boolean						aiEnabled;

	/**
	 * Level number starting at 1 and saved; loadTableImage maps levels 1 to 7 onto tableNames,
	 * with levels 4 and 5 sharing entry 3.
	 */
	public int							currentLevel;

	/**
	 * One entry per line of the last loaded dialog file, each split into display lines by
	 * parseDialogLine.
	 */
	public String[][]					dialogLines;

	/**
	 * Line position inside dialogLines, reset to 0 by each loadDialog.
	 */
	public int							dialogLine;

	/**
	 * Page position inside the current dialog entry, reset to 0 by each loadDialog.
	 */
	public int							dialogPage;

	/**
	 * Eight rows of opponent numbers, one or two each, in the range 1 to 6.
	 */
	public static final int[][]			levelOpponents;

	/**
	 * Eight start and end pairs; the pairs of -1 are rows with no range.
	 */
	public static int[][]				dialogRanges;

	/**
	 * Nine rows of four offsets; rows 0, 4, 7 and 8 hold only -1.
	 */
	public static int[][]				portraitOffsets;

	public Image						overlayImage;

	public Image						highlightImage;

	public Image						shadowImage;

	public Image						frameImage;

	/**
	 * Counts passes of the step counter in stage 6; the first pass runs the end-of-game lines and
	 * the ninth moves to stage 7.
	 */
	public int							endCount;

	/**
	 * Set when the logo sequence hands over to scene 27 and state 15.
	 */
	public boolean						logoDone;

	/**
	 * Created by the first loadImages call.
	 */
	public static Settings				settings;

	public Image						logoImage;

	public Image						logo2Image;

	/**
	 * While set, updateGame does nothing and the run loop only stops sound and repaints.
	 */
	public static boolean				stop;						// 来电时的标志位

	/**
	 * Value of Settings.playing when the canvas was hidden; restored when key 5 ends the pause in
	 * the scenes that resume sound.
	 */
	public static boolean				soundWasOn;

	/**
	 * Not overwritten while in pause state 28, so pressing 5 returns to the state that was running
	 * before the pause.
	 */
	public static	byte				lastState;						// 上一次的状态

	/**
	 * Unlock counter, saved and loaded.
	 */
	public int							unlockCount;

	/**
	 * Set by the constructor; getInstance returns null until then.
	 */
	private static GameState instance;

	/**
	 * Saved and loaded with progress.
	 */
	public boolean						hasSave;

	/**
	 * When set, paint writes free and total memory in units of 1000 bytes at the top left.
	 */
	public boolean						showMemory;

	/**
	 * Static, so only the first GameState constructed starts a game loop thread.
	 */
	public static Thread				thread;

	/**
	 * Solved layout: values 0 to 8 in row order, compared cell by cell with puzzle.
	 */
	public static int[]					puzzleSolution;

	public static LayoutUtil			layout;

	/**
	 * Paint frame counter for the logo state; hideNotify sets it to -1 during the logo so the next
	 * paint switches to the second logo.
	 */
	public static int					logoCounts;

	/**
	 * Once set, the first logo slot draws the logo2 image.
	 */
	public static boolean				logoSwitched;

	/**
	 * Tens and units digits of gameState.multiple, rebuilt on every drawScore call.
	 */
	public static int[]					multipleDigits;

	/**
	 * Decimal text of the multiple when it has two or more digits.
	 */
	public static String				multipleText;

	/**
	 * Pixels between the left edges of neighbouring cards; -1 until drawHand or drawBoardLine sets
	 * it to 3 plus a twelfth... rather the rank strip width divided by 13, plus 3.
	 */
	public int							cardGap;

	/**
	 * Width of the last card beyond one gap, so a row of n cards is n * cardGap + cardOffset wide;
	 * -1 until drawHand sets it.
	 */
	public int							cardOffset;

	/**
	 * x of the first card in the 18-card bottom row, chosen so 18 cards sit centred; -1 until
	 * drawHand sets it.
	 */
	public int							leftStart;

	/**
	 * Right edge of the bottom row, 320 - leftStart; the upper row is right-aligned to it.
	 */
	public int							rightStart;

	/** 上下阶台阶坐标 */
	public static int					raisedCardY;
	/**
	 * y of unselected hand cards; with raisedCardY at 192 a selected card sits 5 px higher.
	 */
	public static int					cardY;

	/** 特效类型 */
	private byte effectMode;

	/** 是否开启特效 */
	private boolean transitionOn;

	/** 特效是否回转 */
	private boolean transitionReverse;

	/**
	 * Height of one transition cell; drawBackground divides 240 by it, so it must be non-zero
	 * while transitionOn is set.
	 */
	private int rowHeight;

	/**
	 * Width of one transition cell; drawBackground divides 320 by it, so it must be non-zero while
	 * transitionOn is set.
	 */
	private int columnWidth;

	/**
	 * Pixels a row bar grows or shrinks per transition frame.
	 */
	private int rowStep;

	/**
	 * Pixels a column bar grows or shrinks per transition frame.
	 */
	private int columnStep;

	/**
	 * Current transition frame, multiplied by the step sizes to size the bars.
	 */
	private int effectFrame;

	/**
	 * Created once by initPlatform from the logo state in paint.
	 */
	public static Platform			platform;

	/**
	 * True at start; together with notJAR it puts the canvas into the platform-only screen where
	 * run exits at once and keys only open the link or quit.
	 */
	public static boolean startgame;

	/**
	 * False at start; see startgame.
	 */
	public static boolean notJAR;

	/**
	 * Read from the midlet-url application property when the class loads; openUrl hands it to
	 * platformRequest.
	 */
	public static String webAdd;

	/**
	 * Group table filled by checkCards: row n holds, in scan order, the hand index of the last
	 * card of each group of n + 1 equal-rank cards, with -1 for empty slots; 8 rows allow groups
	 * of up to eight cards.
	 */
	public byte[][]						maxInfo;

	/**
	 * Run table filled by checkCards: kind 0 holds straights, 1 pair runs and 2 triple runs, with
	 * up to 7 runs of up to 13 hand indexes each and -1 for empty entries.
	 */
	public byte[][][]					bestDval;

	/**
	 * Runs when the class is first loaded; webAdd reads an application property through
	 * GameMidlet.instance, so the midlet instance must exist before GameState is touched.
	 */
	static
	{
		String[] profiles = {
				"\u96ea\u513f,\u5e74\u9f84\u4fdd\u5bc6.\u62a4\u58eb,\u4f53\u8d34,\u6e29\u67d4.",
				"\u51cc\u4e3d,\u5e74\u9f84\u4fdd\u5bc6.\u6210\u529f\u5973\u6027,\u9ad8\u50b2,\u51b7\u8273.",
				"\u65b9\u831c, 22\u5c81.\u6210\u719f,\u505a\u4e8b\u4e95\u4e95\u6709\u6761.",
				"\u5a49\u8339,19\u5c81.\u4e56\u5de7\u53ef\u7231,\u542c\u4e3b\u4eba\u8bdd.",
				"\u5c0f\u8bfa,15\u5c81.\u6d3b\u6cfc\u5f00\u6717,\u559c\u6b22\u73a9\u95f9.",
				"\u96c5\u6db5,\u4eca\u5e7421\u5c81.\u5929\u4f7f\u8138\u86cb,\u9b54\u9b3c\u8eab\u6750.",
				"\u7cfb\u7edf\u968f\u673a\u6311\u9009\u4e09\u4f4d\u7f8e\u5973\u8fdb\u884c\u6597\u5730\u4e3b." };
		Font.getFont(0, 0, 8);
		// Six portrait names, the same count as the groups in dialogText.
		portraitNames = new String[] { "3_1", "5_1", "4_1", "2_1", "1_1", "6_1" };
		// Help lines for the rules screen.
		helpText = new String[]
		{
				"\u6309\u952e\u64cd\u4f5c:",
				"\u83dc\u5355\u4e2d\u65b9\u5411\u952e:\u79fb\u52a8\u9009\u9879,\u4e2d\u95f4\u65b9\u5411\u952e:\u786e\u5b9a,\u5de6\u8f6f\u952e\u786e\u5b9a,\u53f3\u8f6f\u952e\u8fd4\u56de.",
				"\u81ea\u7531\u6a21\u5f0f\u9009\u62e9\u5bf9\u624b\u65f6,\u4e2d\u95f4\u952e\u53ea\u80fd\u8fdb\u884c\u5bf9\u624b\u9009\u62e9,\u9009\u62e9\u597d\u5bf9\u624b\u540e\u6309\u5de6\u8f6f\u952e\u8fdb\u5165\u6e38\u620f",
				"\u6e38\u620f\u64cd\u4f5c:",
				"4\u548c6\u952e\u79fb\u52a8\u5149\u6807,2\u952e\u9009\u724c,5\u952e\u51fa\u724c,\u5de6\u8f6f\u952e\u8c03\u51fa\u83dc\u5355,\u53f3\u8f6f\u952e\u4e0d\u51fa,0\u952e\u63d0\u793a\u51fa\u724c",
				"\u7ee7\u7eed\u6e38\u620f\u53ea\u4fdd\u5b58\u5267\u60c5\u6a21\u5f0f\u7684\u5b58\u6863",
				"\u5267\u60c5\u6a21\u5f0f\u53ef\u901a\u8fc7\u4e3b\u83dc\u5355\u7ee7\u7eed\u6e38\u620f\u8fdb\u884c\u8bfb\u6863",
				"\u5728\u4e09\u4eba\u6a21\u5f0f\u4e2d,\u706b\u7bad\u6216\u56db\u5f20\u724c\u4ee5\u4e0a\u7ec4\u6210\u7684\u70b8\u5f39\u5c31\u7b97\u500d\u5206",
				"\u5728\u56db\u4eba\u6a21\u5f0f\u4e2d,\u706b\u7bad\u6216\u516d\u5f20\u724c\u4ee5\u4e0a\u7ec4\u6210\u7684\u70b8\u5f39\u624d\u7b97\u500d\u5206",
				"\u4e09\u4eba\u6a21\u5f0f\u53ef\u7528\u724c\u578b",
				"\u5355\u53ea:\u4e00\u5f20\u724c",
				"\u5bf9\u5b50:\u4e24\u5f20\u70b9\u6570\u4e00\u6837\u7684\u724c",
				"\u4e09\u8fde\u5bf9:\u4e09\u5bf9\u70b9\u6570\u8fde\u7eed\u7684\u5bf9\u5b50",
				"\u4e09\u53ea:\u4e09\u5f20\u70b9\u6570\u4e00\u6837\u7684\u724c",
				"\u4e09\u5e26\u4e00:\u4e09\u53ea\u5e26\u4e00\u4e2a\u5355\u53ea",
				"\u4e09\u5e26\u4e8c:\u4e09\u53ea\u5e26\u4e00\u4e2a\u5bf9\u5b50",
				"\u53cc\u8fde\u4e09:\u4e24\u4e2a\u70b9\u6570\u8fde\u7eed\u7684\u4e09\u53ea\u6216\u8005\u4e09\u5e26\u4e00\u3001\u4e09\u5e26\u4e8c",
				"\u70b8\u5f39:\u56db\u5f20\u540c\u70b9\u7684\u724c",
				"\u987a\u5b50:5\u5f20\u4ee5\u4e0a\u70b9\u6570\u8fde\u7eed\u7684\u724c",
				"\u706b\u7bad:\u5927\u9b3c\u52a0\u5c0f\u9b3c",
				"\u56db\u4eba\u6a21\u5f0f\u53ef\u7528\u724c\u578b",
				"\u5355\u53ea:\u4e00\u5f20\u724c",
				"\u5bf9\u5b50:\u4e24\u5f20\u70b9\u6570\u4e00\u6837\u7684\u724c",
				"\u4e09\u8fde\u5bf9:\u4e09\u5bf9\u70b9\u6570\u8fde\u7eed\u7684\u5bf9\u5b50",
				"\u4e09\u53ea:\u4e09\u5f20\u70b9\u6570\u4e00\u6837\u7684\u724c",
				"\u4e09\u5e26\u4e8c:\u4e09\u53ea\u5e26\u4e00\u4e2a\u5bf9\u5b50",
				"\u53cc\u8fde\u4e09:\u4e24\u4e2a\u70b9\u6570\u8fde\u7eed\u7684\u4e09\u53ea\u6216\u8005\u4e09\u5e26\u4e00\u3001\u4e09\u5e26\u4e8c",
				"\u70b8\u5f39:\u56db\u5f20\u4ee5\u4e0a\u540c\u70b9\u7684\u724c",
				"\u987a\u5b50:5\u5f20\u4ee5\u4e0a\u70b9\u6570\u8fde\u7eed\u7684\u724c",
				"\u706b\u7bad:\u4e24\u53ea\u5927\u9b3c\u52a0\u4e24\u53ea\u5c0f\u9b3c"
		};
		hints = new String[]
		{
				"\u7ee7\u7eed\u6e38\u620f\u53ea\u4fdd\u5b58\u5267\u60c5\u6a21\u5f0f\u7684\u5b58\u6863",
				"\u79ef\u5206\u4e3a\u8d1f\u65f6\u53ef\u901a\u8fc7\u6e05\u9664\u5b58\u6863\u6e05\u7a7a",
				"\u6e38\u620f\u4e2d0\u952e\u63d0\u793a\u51fa\u724c",
				"\u52a0\u8f7d\u65f6\u95f4\u8f83\u957f\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85"
		};
		aboutText = new String[]
		{
				"\u793a\u4f8b\uff0d\u4e2d\u56fd\u5730\u533a\u53d1\u884c\u5546",
				"000\uff0d00000000",
				"www.publisher.example",
				"support@publisher.example"
		};
		// Level index gives the opponent numbers for that level.
		levelOpponents = new int[][] { { 1 }, { 1, 2 }, { 2, 3 }, { 3, 4 }, { 4 }, { 4, 5 }, { 5, 6 }, { 6 } };
		// A pair of -1 marks a level with no dialog range.
		dialogRanges = new int[][] { { -1, -1 }, { 0, 7 }, { 8, 16 }, { 17, 23 }, { -1, -1 }, { 24, 29 }, { 30, 36 }, { -1, -1 } };
		portraitOffsets = new int[][] { { -1, -1, -1, -1 }, { 0, -54, -137, -54 }, { -137, -54, 0, -93 }, { 0, -93, -137, -93 },
				{ -1, -1, -1, -1 }, { -137, -93, 0, 0 }, { 0, 0, -137, 0 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } };
		// Not hidden at start.
		stop = false;
		// Row-order solved layout 0 to 8.
		puzzleSolution = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
		logoCounts = 0;
		logoSwitched = false;
		// Selected cards are drawn at y 192, 5 px above unselected ones.
		raisedCardY = 192;
		// Unselected hand cards are drawn at y 197.
		cardY = 197;
		platform = null;
		startgame = true;
		notJAR = false;
		// A midlet without this attribute leaves webAdd as whatever getAppProperty returns for a
		// missing key.
		webAdd = GameMidlet.instance.getAppProperty("midlet-url");
	}

	/**
	 * Returns the instance registered by the constructor; before construction it prints an error
	 * and returns null, so callers during static setup receive null.
	 */
	public static final GameState getInstance()
	{
		if (instance == null)
		{
			System.out.println("error:Canvas is null point");
			return null;
		}
		return instance;
	}

	/**
	 * Called when the canvas becomes visible again; asks for garbage collection first.
	 */
	public final void showNotify()
	{
		System.gc();
		// Player 0's turn in scene 16 during stage 5 or 8: sound stops, the stage is forced to 8,
		// sprite 6 restarts on frame table (12, 1) with a repeat of 15, the scene card index
		// resets and the hidden flag clears, skipping the pause screen.
		if (gameState.turn == 0 && SceneManager.getCurrentScene() == 16
				&& (getInstance().gameState.stage == 5 || getInstance().gameState.stage == 8) && !closing)
		{
			Settings.stopSound(Settings.currentSound());
			getInstance().gameState.stage = 8;
			LayoutUtil.sprites[6].setRepeat(15);
			short offset = LayoutUtil.loadFrameTable(12, 1);
			LayoutUtil.setSpriteFrame(LayoutUtil.sprites[6], offset, 0, 8);
			LayoutUtil.sprites[6].restart();
			SceneManager.cardIndex = 0;
			stop = false;
			return;
		}
		// Otherwise a show after a hide enters pause state 28, and clearing stop lets the run loop
		// draw the pause text and wait for key 5.
		if (stop)
		{
			GameFlow.state = 28;
		}
		stop = false;
		if (stop)
		{
			return;
		}
		if (GameFlow.state == 27)
		{
			return;
		}
	}

	/**
	 * Called when the canvas is hidden, for example by an incoming call.
	 */
	public final void hideNotify()
	{
		// Hiding during the logo state 27 does not set stop, so the logo keeps counting.
		if (GameFlow.state != 27)
		{
			stop = true;
		}
		// A hide while already paused keeps the older lastState, so resuming does not return to
		// the pause state itself.
		if (GameFlow.state != 28)
		{
			lastState = GameFlow.state;
		}
		// A hide during the logo sets logoCounts to -1, which makes the next paint switch to the
		// second logo.
		if (lastState == 27)
		{
			logoCounts = -1;
		}
		// Remembers whether sound was playing so resuming can restore it, then stops the current
		// sound.
		soundWasOn = Settings.playing;
		if (Settings.playing)
		{
			Settings.stopSound(Settings.currentSound());
		}
	}

	/**
	 * 载入牌桌图片
	 */
	public final void loadTableImage()
	{
		// Play type 2 uses the chosen tableIndex and reloads only when it differs from
		// loadedTableIndex; other play types pick the table from currentLevel.
		if (gameState.playType == 2)
		{
			// A negative tableIndex, or one equal to loadedTableIndex, keeps the current image
			// untouched.
			if (tableIndex >= 0 && tableIndex != loadedTableIndex)
			{
				if (backgroundImage != null)
				{
					backgroundImage = null;
				}
				if (tableImage != null)
				{
					tableImage = null;
				}
				tableImage = ImageUtil.loadImage(tableNames[tableIndex]);
				return;
			}
		}
		else
		{
			// Both images are released before loading, so levels outside 1 to 7 end with
			// tableImage null.
			if (backgroundImage != null)
			{
				backgroundImage = null;
			}
			if (tableImage != null)
			{
				tableImage = null;
			}
			switch (currentLevel)
			{
				case 1:
					tableImage = ImageUtil.loadImage(tableNames[0]);
					return;
				case 2:
					tableImage = ImageUtil.loadImage(tableNames[1]);
					return;
				case 3:
					tableImage = ImageUtil.loadImage(tableNames[2]);
					return;
				case 4:
					tableImage = ImageUtil.loadImage(tableNames[3]);
					return;
				// Levels 4 and 5 share tableNames[3]; level 6 uses entry 4 and level 7 entry 5.
				case 5:
					tableImage = ImageUtil.loadImage(tableNames[3]);
					return;
				case 6:
					tableImage = ImageUtil.loadImage(tableNames[4]);
					return;
				case 7:
					tableImage = ImageUtil.loadImage(tableNames[5]);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Starts 8 frames of shaking; strength 2 gives an amplitude bound of 20.
	 */
	public final void startShake(int strength)
	{
		bShake = true;
		shakeCount = 8;
		shakeAmplitude = strength * 10;
	}

	/**
	 * Called once per loop iteration after the frame sleep.
	 */
	public final void updateShake()
	{
		if (bShake)
		{
			// Each shaking frame draws two random values bounded by shakeAmplitude and uses up one
			// of shakeCount.
			if (shakeCount > 0)
			{
				ImageUtil.random(shakeAmplitude);
				ImageUtil.random(shakeAmplitude);
				shakeCount--;
				return;
			}
			// The frame after the count runs out clears bShake; outside shaking the count is held
			// at 0.
			bShake = false;
			return;
		}
		shakeCount = 0;
	}

	/**
	 * Sets every default before touching GameFlow; trd is not read.
	 */
	public GameState(boolean trd)
	{
		byte[] propPrices = { 0, 0, 0, 0, 0, 0, 7, 4, 11 };
		// A fresh game starts with 100 points; load may replace it later from the record store.
		score = 100;
		skipDealing = false;
		selectedState = 0;
		pendingFlag = false;
		cardTypeCounts = new byte[] { 1, 2, 1, 2, 1, 2, 2 };
		byte[] warnCounts = { 0, 0, 5, 6, 2, 2, 4, 4, 3, 3, 3, 1 };
		cardCode = new int[][] { { 4, 3, 2, 3 }, { 0, 3, 1, 3, 3, 3 }, { 2, 3, 3, 3 }, { 2, 3, 4, 3, 5, 3 }, { 2, 3, 4, 3 },
				{ 0, 3, 2, 3, 5, 3 }, { 1, 3, 2, 3, 4, 3 } };
		choice = -1;
		byte[] bonus = { 1, 2, 3, 20, 40 };
		jumpMultiple = true;
		bShake = false;
		shakeCount = 8;
		shakeAmplitude = 0;
		scroll = false;
		slideOffset = 0;
		panelHeight = 69;
		// Six countdown lengths from 60 to 15 for timeLevel 0 to 5.
		timeLimits = new int[] { 60, 50, 40, 30, 20, 15 };
		levelModes = new byte[] { 1, 1, 1, 2, 2, 2 };
		backgroundNames = new String[] { "villa", "villa", "villa", "villa", "villa", "villa" };
		tableNames = new String[] { "office_desk", "office_desk", "office_desk", "office_desk", "office_desk", "office_desk" };
		dialogLines = null;
		logoDone = false;
		showMemory = false;
		// -1 marks layout values not yet computed; drawHand and drawBoardLine fill them on first
		// use because they need loaded images.
		cardGap = -1;
		cardOffset = -1;
		leftStart = -1;
		rightStart = -1;
		// 8 group sizes by 15 slots; see the field comments.
		maxInfo = new byte[8][15];
		bestDval = new byte[3][7][13];
		currentLevel = 1;
		storyProgress = 0;
		freeProgress = 0;
		challengeProgress = 0;
		puzzleProgress = 0;
		unlockCount = 0;
		timerOn = false;
		timeLeft = 0;
		timeLevel = 0;
		now = 0L;
		// Registered before GameFlow is built and setState is called, so getInstance returns this
		// object from then on, including inside those calls.
		instance = this;
		ruleType = 1;
		hasSave = false;
		opponents = new int[3];
		opponents[0] = -1;
		opponents[1] = -1;
		opponents[2] = -1;
		playMode = 1;
		loadedTableIndex = -1;
		endCount = 0;
		// Enters the logo state 27 through setState, which also pauses or unpauses randomAnimation
		// if it already exists.
		if (gameState == null)
		{
			gameState = new GameFlow(this);
			setState((byte) 27);
		}
		// The thread is static, so a second GameState shares the first loop instead of starting
		// another.
		if (thread == null)
		{
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Game loop body; it ends when GameMidlet.running turns false or any exception escapes a
	 * frame.
	 */
	public final void run()
	{
		// In the platform-only screen the thread ends at once; keyPressed and paint handle that
		// screen without a loop.
		if (startgame && notJAR)
		{
			return;
		}
		if (startgame)
		{
			// Waits in 100 ms steps for as long as Platform.isRLoaded stays true.
			while (Platform.isRLoaded)
			{
				try
				{
					Thread.sleep(100L);
				}
				catch (Exception e)
				{
				}
			}
		}
		try
		{
			while (GameMidlet.running)
			{
				// Frame start time, used below to pad each frame to 100 ms.
				long l = System.currentTimeMillis();
				// While hidden (stop), only sound settings and repaint run, because updateGame
				// returns at once when stop is set. The loop sleeps here only when loaderThread is
				// set.
				if (stop)
				{
					Settings.stopSound(Settings.currentSound());
					updateGame();
					repaint();
					try
					{
						if (SceneManager.loaderThread != null)
						{
							Thread.sleep(100L);
						}
						continue;
					}
					catch (Exception e)
					{
						System.out.println(e.toString());
						continue;
					}
				}

				// During a transition effect (transitionOn), key presses are dropped.
				if (transitionOn)
				{
					keyCode = 0;
				}
				else
				{
					// Breaking out of this label skips to clearing keyCode, so the pause key is
					// consumed in the same frame.
					resume:
					{
						// In pause state 28 only key code 53, the digit 5, resumes, and scene
						// logic does not run while paused.
						if (GameFlow.state == 28)
						{
							// 暂停中按5键继续
							if (keyCode == 53)
							{
								GameFlow.state = lastState;
								// Listed scenes resume sound and go on; scene 16 does too unless
								// the stage is 8 to 12, and scene 26 keeps sound off; scene 16 in
								// those stages and scene 26 fall through to the loader wait.
								switch (SceneManager.getCurrentScene())
								{
									case 0:
									case 1:
									case 2:
									case 3:
									case 5:
									case 6:
									case 7:
									case 9:
									case 14:
									case 15:
									case 17:
									case 18:
									case 19:
									case 20:
									case 25:
										Settings.playing = soundWasOn;
										break resume;
									case 16:
										Settings.playing = soundWasOn;
										if (gameState.stage != 8 && gameState.stage != 10 && gameState.stage != 9
												&& gameState.stage != 12 && gameState.stage != 11)
										{
											break resume;
										}
										break;
									case 26:
										break;
									default:
										break resume;
								}
								// While a loader thread runs, the scene is drawn once, a repaint
								// is requested and the loop blocks for 1.5 s so loading can
								// progress.
								if (SceneManager.loaderThread != null)
								{
									SceneManager.drawScene(g);
									repaint();
									Thread.sleep(1500L);
								}
							}
						}
						else
						{
							// Outside pause the scene logic reads keyCode here, before it is
							// cleared below.
							SceneManager.updateScene();
						}
					}
					// Cleared every frame so one press acts in exactly one frame.
					keyCode = 0;
				}
				// 归零按键操作
				if (lastKeyReleased != 0 && SceneManager.getCurrentScene() == 16 && gameState.menuState != 0)
				{
					gameState.menuState = 0;
					keyHoldCount = 0;
				}
				// Release is consumed every frame, whatever the scene.
				lastKeyReleased = 0;
				updateGame();
				repaint();
				// Pads the frame to 100 ms: a frame that took 30 ms sleeps 70 ms, and a frame of
				// 100 ms or more does not sleep.
				long elapsed = System.currentTimeMillis() - l;
				if (elapsed < 100L)
				{
					try
					{
						Thread.sleep(100L - elapsed);
					}
					catch (Exception exception)
					{
					}
				}
				// Shake is stepped after the sleep, once per frame.
				updateShake();
			}
		}
		catch (Exception exception1)
		{
		}
	}

	/**
	 * 拼图按键处理
	 */
	public final void handlePuzzleKey()
	{
		// Set to 1 when a tile moves, which counts the move and rechecks the grid.
		int j = 0;
		switch (keyCode)
		{
			// Key codes 1 and 50 move the tile up the second index of puzzle while curRow is below
			// 2; each move swaps the tile with its neighbour and the cursor follows it.
			case 1:
			case 50:
				if (curRow < 2 && !finished)
				{
					swapIdx(cur, curRow, cur, curRow + 1);
					curRow++;
					j = 1;
				}
				break;

			// Key codes 2 and 56 move the tile down the second index while curRow is above 0.
			case 2:
			case 56:
				if (curRow > 0 && !finished)
				{
					swapIdx(cur, curRow, cur, curRow - 1);
					curRow--;
					j = 1;
				}
				break;

			// Key codes 3 and 52 move the tile up the first index while cur is below 2.
			case 3:
			case 52:
				if (cur < 2 && !finished)
				{
					swapIdx(cur, curRow, cur + 1, curRow);
					cur++;
					j = 1;
				}
				break;

			// Key codes 4 and 54 move the tile down the first index while cur is above 0.
			case 4:
			case 54:
				if (cur > 0 && !finished)
				{
					swapIdx(cur, curRow, cur - 1, curRow);
					cur--;
					j = 1;
				}
				break;

			// Key 5 leaves to scene 19 only after the puzzle is solved.
			case 5:
			case 53:
				if (finished)
				{
					SceneManager.switchScene(19);
				}
				break;

			// Key code 7 leaves to scene 19 at any time, solved or not.
			case 7:
				SceneManager.switchScene(19);
				break;

			default:
				break;
		}
		if (j != 0)
		{
			// The counter stops at 999, so a long game still shows a three-digit count.
			moveCount++;
			if (moveCount >= 999)
				moveCount = 999;
			checkPuzzle();
		}
	}

	/**
	 * Checks whether the grid is solved; puzzle is indexed [column][row], matching cur and curRow,
	 * while puzzleSolution lists cells row by row.
	 */
	private void checkPuzzle()
	{
		if (!finished)
		{
			int j = 0;
			// Compares the grid row by row with puzzleSolution (0 to 8); the first mismatch ends the check.
			// Once eight cells have matched, the puzzle counts as solved.
			for (int k = 0; k < 3; k++)
			{
				for (int l = 0; l < 3; l++)
				{
					if (puzzle[l][k] != puzzleSolution[j++])
					{
						// A single mismatch clears finished and ends the check at once.
						finished = false;
						return;
					}
					if (j == 8)
					{
						finished = true;
						// Solving raises puzzleProgress by one, to at most 6, only when tabMode is 0
						// and gridIndex is at or beyond the current progress.
						if (SceneManager.tabMode == 0 && SceneManager.gridIndex >= puzzleProgress)
						{
							puzzleProgress++;
							if (puzzleProgress >= 6)
								puzzleProgress = 6;
						}
					}
				}
			}
		}
	}

	/**
	 * Swaps two cells of puzzle with XOR; the two cells must differ, because XOR-swapping a cell
	 * with itself sets it to 0, and every call in handlePuzzleKey passes two neighbouring cells.
	 */
	private void swapIdx(int i, int j, int l, int i1)
	{
		puzzle[i][j] = puzzle[i][j] ^ puzzle[l][i1];
		puzzle[l][i1] = puzzle[i][j] ^ puzzle[l][i1];
		puzzle[i][j] = puzzle[i][j] ^ puzzle[l][i1];
	}

	/**
	 * Advances one frame of game logic for GameFlow.state and does nothing during a transition or
	 * while hidden. State 2 animates the confirm blink and randomAnimation; state 3 runs the hand;
	 * states 4 and 22 count ticks; state 23 counts ticks and after 100 of them, about 10 s, enters
	 * state 2; state 12 animates loading.
	 */
	private void updateGame()
	{
		if (!transitionOn && !stop)
		{
			switch (GameFlow.state)
			{
				case 2:
					SceneManager.updateConfirmBlink();
					randomAnimation.update();
					break;
				case 3:
					// Breaking turnDone skips the step counter; breaking stepPhase jumps to it;
					// the end of the inner switch reaches the AI play block.
					turnDone:
					{
						stepPhase:
						{
							switch (gameState.stage)
							{
								// Stage 0 only moves on to the dealing stage 1.
								case 0:
									gameState.setStage((byte) 1);
									break turnDone;
								case 1:
									// 逐张发牌
									if (!skipDealing)
									{
										// Each dealing frame gives one card to the next player in
										// turn; a player whose dealt count already equals its card
										// count still uses up a step, so 51 steps always take 51
										// frames.
										if (dealCount > 0)
										{
											dealCount--;
											dealPlayer = gameState.nextPlayer(dealPlayer);
											if (gameState.players[dealPlayer].dealt < gameState.players[dealPlayer].cardCount)
											{
												gameState.players[dealPlayer].dealt++;
											}
											break turnDone;
										}
										gameState.setStage((byte) 2);
										break turnDone;
									}
									// With skipDealing set, dealing is skipped and play goes straight to
									// stage 2.
									gameState.setStage((byte) 2);
									break turnDone;
								// Stages 2 and 6 only run the step counter.
								case 2:
								case 6:
									break stepPhase;
								// Stages 3 and 5 reach the AI play block below.
								case 3:
									break;
								case 4:
									// Stage 4 resets the countdown to timeLimits[timeLevel] when
									// dealPlayer is 0, then runs the step counter, which moves on
									// to stage 5.
									if (timerOn && dealPlayer == 0)
									{
										timeLeft = timeLimits[timeLevel];
										now = System.currentTimeMillis();
										lastTick = now;
									}
									break stepPhase;
								case 5:
									// 出牌倒计时
									if (timerOn && gameState.turn == 0)
									{
										now = System.currentTimeMillis();
										if (now - lastTick > 1200L)
										{
											timeLeft--;
											lastTick = now;
											if (timeLeft <= 0)
											{
												gameState.gameOver = true;
												gameState.players[0].result = 1;
												gameState.stage = 7;
												SceneManager.switchScene(25);
											}
										}
									}
									break;
								default:
									break turnDone;
							}
							// While the flow is locked no player acts; with scroll set, the AI
							// acts only in the frame the table slide reaches the target for the
							// current turn, 5 px per frame.
							if (!gameState.locked)
							{
								if (scroll)
								{
									int arrived = 0;
									// Targets are 0 for turns 0 and 3, -20 for turn 1 and 20 for
									// turn 2; a slide from 0 to 20 takes 4 moving frames and acts
									// on the fifth.
									switch (gameState.turn)
									{
										case 0:
											if (slideOffset > 0)
											{
												slideOffset -= 5;
												break;
											}
											slideOffset = 0;
											arrived = 1;
											break;
										case 1:
											if (slideOffset > -20)
											{
												slideOffset -= 5;
												break;
											}
											slideOffset = -20;
											arrived = 1;
											break;
										case 2:
											if (slideOffset < 20)
											{
												slideOffset += 5;
												break;
											}
											slideOffset = 20;
											arrived = 1;
											break;
										case 3:
											if (slideOffset < 0)
											{
												slideOffset += 5;
												break;
											}
											slideOffset = 0;
											arrived = 1;
											break;
										default:
											break;
									}
									if (arrived != 0)
									{
										gameState.aiSelect();
										gameState.aiPlay();
										gameState.afterPlay();
									}
								}
								else
								{
									gameState.aiSelect();
									gameState.aiPlay();
									gameState.afterPlay();
								}
							}
							break turnDone;
						}
						// The step counter waits playerCount - 1 frames and acts on the next: with
						// 3 players, two frames of counting, then on the third frame stage 2
						// becomes 3, stage 4 becomes 5, or stage 6 advances the end sequence, and
						// the counter resets.
						if (!gameState.locked)
						{
							if (gameState.stepCounter < gameState.playerCount - 1)
							{
								gameState.stepCounter++;
							}
							else
							{
								if (gameState.stage == 2)
								{
									gameState.setStage((byte) 3);
								}
								else if (gameState.stage == 4)
								{
									gameState.setStage((byte) 5);
								}
								else if (gameState.stage == 6)
								{
									endCount++;
									if (endCount == 1)
									{
										for (int i = 1; i < 4; i++)
										{
											if (ImageUtil.random(100) <= 75)
											{
												if (i != 3)
												{
													if (gameState.players[i].result == 0)
													{
														gameState.players[i].say(5);
													}
													else
													{
														gameState.players[i].say(3);
													}
												}
												else if (gameState.mode == 2)
												{
													if (gameState.players[i].result == 0)
													{
														gameState.players[i].say(5);
													}
													else
													{
														gameState.players[i].say(3);
													}
												}
											}
										}
									}
									// The ninth end pass clears the slide, enters stage 7 and
									// switches to scene 25.
									if (endCount > 8)
									{
										endCount = 0;
										slideOffset = 0;
										gameState.setStage((byte) 7);
										SceneManager.switchScene(25);
									}
								}
								gameState.stepCounter = 0;
							}
						}
					}
					// 按住方向键时连续移动光标
					if (gameState.menuState != 0)
					{
						// Auto-repeat for a held direction: five frames of counting, then
						// moveCursor every frame until release resets menuState in the run loop.
						if (keyHoldCount > 4)
						{
							moveCursor();
						}
						else
						{
							keyHoldCount++;
						}
					}
					if (gameState.chatTimer >= 0)
					{
						gameState.chatTimer++;
						if (gameState.chatTimer >= 50)
						{
							gameState.chatTimer = 0;
							int speaker = ImageUtil.random(gameState.playerCount);
							if (!gameState.gameOver)
							{
								gameState.players[speaker].say(1);
							}
						}
					}
					// Opponents from index 1 up are updated every frame; player 0 is not.
					for (int i = 1; i < gameState.players.length; i++)
					{
						gameState.players[i].update();
					}
					// While closing is set, turn handling stops and pendingFlag is cleared.
					if (!closing)
					{
						gameState.updateTurn();
						return;
					}
					pendingFlag = false;
					return;
				// States 4 and 22 only count frames for whatever scene reads the ticks.
				case 4:
					gameState.ticks++;
					return;
				case 12:
					SceneManager.updateLoadingAnim();
					return;
				// States 15 and 21 have no per-frame logic here.
				case 15:
				case 21:
					break;
				case 22:
					gameState.ticks++;
					return;
				case 23:
					gameState.ticks++;
					// After more than 100 ticks, about 10 s, the flow enters state 2.
					if (gameState.ticks > 100)
					{
						setState((byte) 2);
						return;
					}
					return;
				default:
					return;
			}
			return;
		}
	}

	/** 场景切换 */
	public final void setState(byte i)
	{
		// Asks for garbage collection before every state change, so freed scene resources can be
		// reclaimed.
		System.gc();
		// Entering state 2 needs randomAnimation to exist, so loadImages must have run first;
		// other states unpause it only when it exists, as in the constructor's setState(27).
		if (i == 2)
		{
			randomAnimation.isPause = true;
		}
		else if (randomAnimation != null)
		{
			randomAnimation.isPause = false;
		}
		// GameFlow performs the actual state change.
		gameState.enterPhase(i);
	}

	/**
	 * 加载部分资源
	 */
	public final void loadImages()
	{
		// Image and sound loader; images already loaded are kept, so calling it again only fills
		// the gaps.
		if (settings == null)
		{
			settings = new Settings();
		}
		// The sound bank is loaded on every call, unlike the images.
		Settings.load("/Sound.bin", (byte) 0);

		if (wordImage == null)
		{
			wordImage = ImageUtil.loadImage("word");
		}
		if (lordImage == null)
		{
			lordImage = ImageUtil.loadImage("ui_lord");
		}
		if (numberImage == null)
		{
			numberImage = ImageUtil.loadImage("number");
		}
		if (elseArrowImage == null)
		{
			elseArrowImage = ImageUtil.loadImage("else_arrow");
		}
		if (cardBackImage == null)
		{
			cardBackImage = ImageUtil.loadImage("card_back");
		}
		if (multipleImage == null)
		{
			multipleImage = ImageUtil.loadImage("multiple");
		}
		if (resultNumberImage == null)
		{
			resultNumberImage = ImageUtil.loadImage("resultnumber");
		}
		if (suijiImages == null)
		{
			suijiImages = new Image[4];
		}
		// Loads suiji1 to suiji4 into slots 0 to 3.
		for (int i = 1; i < 5; i++)
		{
			if (suijiImages[i - 1] == null)
			{
				suijiImages[i - 1] = ImageUtil.loadImage("suiji" + i);
			}
		}
		if (randomAnimation == null)
		{
			randomAnimation = new Animation(suijiImages, 4);
		}
		// The animation area is reset on every call, even when the animation already existed.
		randomAnimation.setArea(15, 100, 200, 10);
		//结算界面
		if (resultNpcImage == null)
		{
			resultNpcImage = ImageUtil.loadImage("result_NPC");
		}
		if (resultPlayerImage == null)
		{
			resultPlayerImage = ImageUtil.loadImage("result_PLAYER");
		}
		if (resultNameImage == null)
		{
			resultNameImage = ImageUtil.loadImage("result_NAME");
		}
		//剩牌
		if (leftCardNumImage == null)
		{
			leftCardNumImage = ImageUtil.loadImage("LeftCardNum");
		}
		if (leftCardWordImage == null)
		{
			leftCardWordImage = ImageUtil.loadImage("LeftCardWord");
		}
		//对白
		if (dialogSmallImage == null)
		{
			dialogSmallImage = ImageUtil.loadImage("Dialog_Small");
		}
		if (dialogMidImage == null)
		{
			dialogMidImage = ImageUtil.loadImage("Dialog_Mid");
		}
		if (dialogBigImage == null)
		{
			dialogBigImage = ImageUtil.loadImage("Dialog_Big");
		}
		if (scoreNumImage == null)
		{
			scoreNumImage = ImageUtil.loadImage("score_num");
		}
		if (propNumImage == null)
		{
			propNumImage = ImageUtil.loadImage("prop_num");
		}
		if (cardRoundImage == null)
		{
			cardRoundImage = ImageUtil.loadImage("card_round");
		}
		// 剧情的字图
		if (juqingziImage == null)
		{
			juqingziImage = ImageUtil.loadImage("juqing_zi");
		}
	}

	/**
	 * Called from the logo frames in paint; loads the saved record if any, then makes sure
	 * activeItems exists, and returns true whether or not a record was found.
	 */
	public final boolean init()
	{
		load();
		if (activeItems == null)
		{
			// activeItems has nine slots, like itemCounts and itemPrices.
			activeItems = new byte[9];
		}
		return true;
	}

	public final void pointerPressed(int i, int j)
	{
	}

	public final void pointerReleased(int i, int j)
	{
	}

	/**
	 * Keeps the absolute key code for the run loop; negative codes from soft or direction keys
	 * become positive.
	 */
	public final void keyPressed(int i)
	{
		keyCode = Math.abs(i);

		// In the platform-only screen, codes 5, 6 and 103 open the link and 7 quits; any other key
		// is ignored.
		if (startgame && notJAR)
		{
			if (keyCode != 6 && keyCode != 5 && keyCode != 103)
			{
				if (keyCode == 7)
				{
					GameMidlet.instance.quit();
				}
				return;
			}
			openUrl(GameMidlet.instance);
			return;
		}
		// 全键盘字母键映射到数字键
		if (i == 109)
		{
			keyCode = 48;
		}
		else if (i == 114)
		{
			keyCode = 49;
		}
		else if (i == 116)
		{
			keyCode = 50;
		}
		else if (i == 121)
		{
			keyCode = 51;
		}
		else if (i == 102)
		{
			keyCode = 52;
		}
		else if (i == 103)
		{
			keyCode = 53;
		}
		else if (i == 104)
		{
			keyCode = 54;
		}
		else if (i == 118)
		{
			keyCode = 55;
		}
		else if (i == 98)
		{
			keyCode = 56;
		}
		else if (i == 110)
		{
			keyCode = 57;
		}
		else if (i == 106)
		{
			keyCode = 35;
		}
		else if (i == 117)
		{
			keyCode = 42;
		}
	}

	/**
	 * Only the release is recorded; the run loop uses it to stop auto-repeat.
	 */
	public final void keyReleased(int i)
	{
		lastKeyReleased = Math.abs(i);
	}

	/**
	 * 移动手牌光标
	 */
	public final void moveCursor()
	{
		// Moves the hand cursor only in stage 5: menu state 3 moves left and wraps from 0 to the
		// last card, state 4 moves right and wraps from the last card to 0; with 17 cards a left
		// move from 0 lands on 16.
		if (gameState.stage == 5)
		{
			switch (gameState.menuState)
			{
				case 3:
					if (gameState.cursor > 0)
					{
						gameState.cursor--;
						return;
					}
					gameState.cursor = gameState.players[0].cardCount - 1;
					return;
				case 4:
					if (gameState.cursor < gameState.players[0].cardCount - 1)
					{
						gameState.cursor++;
						return;
					}
					gameState.cursor = 0;
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Draw order: clear to black, then pause text, logo frames or the scene, then the transition
	 * overlay and the optional memory readout.
	 */
	public final void paint(Graphics g1)
	{
		// The platform-only screen is drawn entirely by Platform at 320x240.
		if (startgame && notJAR)
		{
			Platform.draw(g1, 320, 240);
			return;
		}

		// The first Graphics object is kept and its font set once; all helpers draw with it.
		if (g == null)
		{
			g = g1;
			g.setFont(ImageUtil.font);
		}
		g1.setColor(0);
		g1.fillRect(0, 0, 320, 240);

		try
		{
			try
			{
				// Pause screen: only the prompt, centred at 160,120 with anchor 17 (horizontal
				// centre and top).
				if (GameFlow.state == 28)
				{
					g.setColor(0xffffff);
					g.drawString("暂停,按5键继续", 160, 120, 17);
					return;
				}
				if (GameFlow.state == 27)
				{
					// Without startgame: frames 0 to 19 show the first logo (or logo2 after a
					// switch), later frames logo2; init runs at frame 10 and frame 40, about 4 s,
					// hands over to scene 27 and state 15.
					if (!startgame)
					{
						if (logoCounts == -1)
						{
							logoSwitched = true;
						}
						if (logoCounts < 20)
						{
							if (logoImage == null)
							{
								logoImage = ImageUtil.loadImage("logo");
							}
							if (logoSwitched)
							{
								logoImage = null;
								logoImage = ImageUtil.loadImage("logo2");
							}
							g.drawImage(logoImage, 0, 0, 0);
						}
						else
						{
							if (logo2Image == null)
							{
								logo2Image = ImageUtil.loadImage("logo2");
							}
							g.drawImage(logo2Image, 0, 0, 0);
						}
						logoCounts++;
						if (logoCounts == 10)
						{
							getInstance().init();
						}
						if (logoCounts == 40)
						{
							SceneManager.switchScene(27);
							getInstance().setState((byte) 15);
							getInstance().logoDone = true;
						}
						return;
					}
					// With startgame, frames are counted only while Platform.isRLoaded is false:
					// init runs on the first and the hand-over happens on the tenth.
					if (!Platform.isRLoaded)
					{
						logoCounts++;
						if (logoCounts == 1)
						{
							getInstance().init();
						}
						if (logoCounts == 10)
						{
							SceneManager.switchScene(27);
							getInstance().setState((byte) 15);
							getInstance().logoDone = true;
						}
					}
					// Creates the platform once; later calls in the logo state do nothing.
					initPlatform();
				}
				// The scene draws first, then the clip is reset to the full screen so the
				// transition overlay covers everything.
				SceneManager.drawScene(g);
				g.setClip(0, 0, 320, 240);
				drawBackground();
				if (showMemory)
				{
					g.setColor(0xffffff);
					String fps = "剩余内存:" + Runtime.getRuntime().freeMemory() / 1000L + "k";
					String memory = "当前内存:" + Runtime.getRuntime().totalMemory() / 1000L + "k";
					g.drawString(fps, 0, 0, 0);
					g.drawString(memory, 0, 10, 0);
				}
				return;
			}
			catch (Exception ex)
			{
				g.drawString(ex.toString(), 0, 10, 0);
				return;
			}
		}
		catch (Exception ex)
		{
			return;
		}
	}

	/**
	 * 画单张牌
	 */
	public final void drawCard(int value, int x, int y, int mode)
	{
		// Card codes are 1-based; after subtracting 1, value / 4 gives the rank column and value %
		// 4 the suit, so code 10 gives rank 2 and suit 1. In mode 2 codes are halved first so two
		// codes share one face: 20 becomes 19 / 2 = 9, the same as code 10.
		value--;
		int cardWidth = cardFaceImage.getWidth() / 3;
		int cardHeight = cardFaceImage.getHeight();
		int width = cardRoundImage.getWidth();
		int height = cardRoundImage.getHeight();

		// Offsets that centre the face inside the ring image.
		int offsetX = (width - cardWidth) / 2;
		int offsetY = (height - cardHeight) / 2;
		if (gameState.mode == 2)
		{
			value /= 2;
		}
		int color = value / 4;
		int num = value % 4;
		// 打印圆圈
		if (mode == 1)
		{
			g.drawImage(cardRoundImage, x - offsetX, y - offsetY, 0);
		}
		// Ranks 0 to 12 are normal cards; rank 13 and above, codes 53 and 54 in mode 1, are
		// jokers.
		if (color < 13)
		{
			// 打印牌面
			ImageUtil.drawRegion(g, cardFaceImage, x, y, 0, 0, cardWidth, cardHeight);
			// 打印数字
			if (num < 2)
			{
				ImageUtil.drawRegion(g, cardNumberImage, x + 3, y + 3, color * 8, 0, 8, 16);
			}
			else
			{
				ImageUtil.drawRegion(g, cardNumberImage, x + 3, y + 3, color * 8, 17, 8, 16);
			}
			// 打印花色
			ImageUtil.drawRegion(g, suitImage, x + 3, y + cardHeight - 2 - suitImage.getHeight(), num * 11, 0, 11, 12);
			return;
		}
		// 大小王
		int faceColumn = value % 2 + 1;
		ImageUtil.drawRegion(g, cardFaceImage, x, y, faceColumn * 26, 0, 26, 37);
	}

	/**
	 * 画出分数
	 */
	public final void drawScore()
	{
		// Draws the base score, the rolling two-digit multiple and player 0's score at layout
		// anchors from LayoutUtil.
		int multiple = 1;
		// A positive activeItems[6] shows ten times the base score.
		if (activeItems[6] > 0)
		{
			multiple = 10;
		}
		// Base score position is anchor (16, 21) moved 4 px right and 6 px down.
		int left = LayoutUtil.anchorOf(16, 21)[0] + 4;
		int top = LayoutUtil.anchorOf(16, 21)[1] - 2 + 8;

		ImageUtil.drawNumber(g, scoreNumImage, gameState.baseScore * multiple, left, top, 11, 0, 0, false);

		/******************以下是画倍数****************/
		if (multipleOffsets == null)
		{
			multipleOffsets = new int[2];
			multipleOffsets[0] = 0;
			multipleOffsets[1] = 14;
		}

		if (multipleDigits != null)
		{
			multipleDigits = null;
		}
		multipleDigits = new int[2];
		// Below 10 the tens digit is 0, so 7 shows as 0 and 7; 12 is split from its text into 1
		// and 2.
		if (gameState.multiple < 10)
		{
			multipleDigits[0] = 0;
			multipleDigits[1] = gameState.multiple;
		}
		else
		{
			multipleText = Integer.toString(gameState.multiple);
			multipleDigits[0] = multipleText.charAt(0) - 48;
			multipleDigits[1] = multipleText.charAt(1) - 48;
		}
		// multipleOffsets holds each digit's y offset in a strip of 14 px digits. After a change, the
		// digit rolls 1 px per frame toward digit * 14, wrapping past 140 (ten digits) back to 0;
		// jumpMultiple jumps straight to the target. A multiple of 12 targets 14 and 28.
		if (jumpMultiple)
		{
			// 让字串加载到最终位置上
			multipleOffsets[0] = multipleDigits[0] * 14;
			multipleOffsets[1] = multipleDigits[1] * 14;
			jumpMultiple = false;
		}
		else
		{
			for (int i = 0; i < 2; i++)
			{
				if (multipleOffsets[i] != multipleDigits[i] * 14)
				{
					multipleOffsets[i]++;
					if (multipleOffsets[i] > 140)
					{
						multipleOffsets[i] = 0;
					}
				}
			}
		}
		short x = LayoutUtil.anchorOf(16, 20)[0];
		int y = LayoutUtil.anchorOf(16, 20)[1] - 3 + 6;
		// When a rolling offset passes the strip height minus 14, the digit cell runs off the
		// strip, so a second draw at offset minus the strip height shows the wrapped part from the
		// top.
		ImageUtil.drawRegion(g, multipleImage, x, y, 0, multipleOffsets[0], 13, 14);
		if (multipleOffsets[0] > multipleImage.getHeight() - 14)
		{
			ImageUtil.drawRegion(g, multipleImage, x, y, 0, multipleOffsets[0] - multipleImage.getHeight(), 13, 14);
		}
		ImageUtil.drawRegion(g, multipleImage, x + 9, y, 0, multipleOffsets[1], 13, 14);
		if (multipleOffsets[1] > multipleImage.getHeight() - 14)
		{
			ImageUtil.drawRegion(g, multipleImage, x + 9, y, 0, multipleOffsets[1] - multipleImage.getHeight(), 13, 14);
		}
		short x1 = LayoutUtil.anchorOf(16, 22)[0];
		int y1 = LayoutUtil.anchorOf(16, 22)[1] - 2 + 6;
		// The symbol at x 110 of the score strip is drawn first, and player 0's score 10 px to its
		// right.
		ImageUtil.drawRegion(g, scoreNumImage, x1, y1, 110, 0, 11, 10);
		ImageUtil.drawNumber(g, scoreNumImage, gameState.players[0].score, x1 + 10, y1, 11, 1, 0, false);
	}

	/**
	 * 画牌背
	 */
	public final void drawCardBacks()
	{
		// Row starts so that eight card gaps plus the last card width end at the right edge; cards
		// are spaced by two gaps in mode 1 and one gap in mode 2.
		int x = 320 - cardGap * 8 - cardOffset;
		int fix = cardGap * 2;
		if (gameState.mode == 2)
		{
			fix = cardGap;
		}
		switch (gameState.stage)
		{
			// Stages 1 to 3 draw one card back per handCards entry.
			case 1:
			case 2:
			case 3:
				for (int i = 0; i < gameState.handCards.length; i++)
				{
					ImageUtil.drawImageAt(g, cardBackImage, x + fix * i, 0, 0);
				}
				return;
			// Stages 4 to 7 draw the handCards faces without rings.
			case 4:
			case 5:
			case 6:
			case 7:
				for (int i = 0; i < gameState.handCards.length; i++)
				{
					this.drawCard(gameState.handCards[i], x + fix * i, 0, 0);
				}
				return;
			default:
				return;
		}
	}

	/**
	 * 画对白气泡
	 */
	public final void drawDialog(int playerID, String text)
	{
		text.length();
		int x = 0;
		int y = 0;
		// Player 1 speaks from 160,30, player 2 from 32,30 and player 3 from 160,0; other IDs use
		// 0,0.
		switch (playerID)
		{
			case 1:
				x = 160;
				y = 30;
				break;
			case 2:
				x = 32;
				y = 30;
				break;
			case 3:
				x = 160;
				y = 0;
				break;
			default:
				break;
		}
		// Texts of at most four characters, '&' included, take the small bubble, of at most eight
		// the mid one, and the longest, of twelve, the big one.
		Image bubble = text.length() <= 4 ? dialogSmallImage : text.length() <= 8 ? dialogMidImage : dialogBigImage;
		// Texts longer than twelve characters are not drawn at all.
		if (text.length() <= 12)
		{
			// Player 1's bubble goes through TransformDrawer with transform argument 4; the other
			// bubbles are drawn as they are; all follow the table slide at double scale.
			if (playerID == 1)
			{
				TransformDrawer.drawTransformed(g, bubble, 0, 0, bubble.getWidth(), bubble.getHeight(),
						x + slideOffset * 2, y, 0, 4);
			}
			else
			{
				g.drawImage(bubble, x + slideOffset * 2, y, 0);
			}
			// '&' 分隔两行
			int split = text.indexOf("&");
			if (split < 0)
			{
				ImageUtil.drawString(g, text, x + 10 + slideOffset * 2, y + 5, 16774852, 0, 0);
				return;
			}
			ImageUtil.drawString(g, text.substring(0, split), x + 10 + slideOffset * 2, y + 5, 16774852, 0, 0);
			// The second line starts 3 px further right and one default-font height plus 2 px
			// below the bubble top.
			ImageUtil.drawString(g, text.substring(split + 1, text.length()), x + 13 + slideOffset * 2,
					y + Font.getDefaultFont().getHeight() + 2, 16774852, 0, 0);
		}
	}

	/**
	 * 打印剩牌
	 * @param playerID 	玩家ID
	 * @param leftCards 剩牌数
	 */
	private void drawCounter(int playerID, int leftCards)
	{
		int x;
		int y;
		x = y = 0;
		// Player 1's counter sits at 259,162, player 2's at 33,162 and player 3's at 152,137; any
		// other ID draws at 0,0.
		switch (playerID)
		{
		case 1:
			x = 259;
			y = 162;
			break;
		case 2:
			x = 33;
			y = 162;
			break;
		case 3:
			x = 152;
			y = 137;
			break;
		default:
			break;
		}
		//剩牌效果
		ImageUtil.drawNumber(g, leftCardNumImage, leftCards, x, y, 7, 0, 0, false);
		ImageUtil.drawImageAt(g, leftCardWordImage, x + 14, y - 2, 0);
	}

	/**
	 * 画地主图标
	 */
	public final void drawLordIcon()
	{
		// Player 0's icon has a fixed place; the icons of players 1 to 3 follow the table slide at
		// double scale.
		switch (gameState.landlord)
		{
		case 0:
			ImageUtil.drawImageAt(g, lordImage, 14, 198, 0);
			return;
		case 1:
			ImageUtil.drawImageAt(g, lordImage, 312 - lordImage.getWidth() + slideOffset * 2, 63, 0);
			return;
		case 2:
			ImageUtil.drawImageAt(g, lordImage, 8 + slideOffset * 2, 63, 0);
			return;
		case 3:
			ImageUtil.drawImageAt(g, lordImage, 95 + slideOffset * 2, 33, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 画出打出来的牌
	 */
	public final void drawBoardLine()
	{
		// Needs tableImage and cardOffset already set: the played cards sit 6 px above the table's
		// top edge, centred for players 0 and 3 and shifted 40 px right for player 1 or left for
		// player 2. With 5 cards, gap 15 and offset 12, the width is 87 and player 0's row starts
		// at (320 - 87) >> 1 = 116.
		if (gameState.lastPlayer != -1 && (gameState.lastPlayed != null))
		{
			int width = gameState.lastPlayed.length * cardGap + cardOffset;
			int x = 0;
			int y = 240 - tableImage.getHeight() - 6;
			switch (gameState.lastPlayer)
			{
			case 0:
				x = (320 - width) >> 1;
				break;
			case 1:
				x = (((320 - width) >> 1) + 40);
				break;
			case 2:
				x = (((320 - width) >> 1) - 40);
				break;
			case 3:
				// Shift binds weaker than minus, so this equals the centring on the player 0 line.
				x = 320 - width >> 1;
				break;
			default:
				break;
			}
			if (cardNumberImage == null)
			{
				cardNumberImage = ImageUtil.loadImage("paishuzi");
			}
			// Computes cardGap here too in case drawHand has not run yet.
			if (cardGap == -1)
			{
				cardGap = 3 + cardNumberImage.getWidth() / 13;
			}
			for (int i = 0; i < gameState.lastPlayed.length; i++)
			{
				drawCard(gameState.lastPlayed[i], x + i * cardGap, y - 2, 2);
			}
		}
	}

	/**
	 * 画出其他玩家剩余的牌数
	 */
	public final void drawScores()
	{
		int L_c1 = 0;
		int R_c1 = 0;
		int M_c1 = 0;
		// During dealing the counters show dealt cards, so they climb with the deal; afterwards
		// the real card counts; player 3's counter appears only in mode 2.
		if (gameState.stage == 1)
		{
			L_c1 = gameState.players[1].dealt;
			R_c1 = gameState.players[2].dealt;
			if (gameState.mode == 2)
			{
				M_c1 = gameState.players[3].dealt;
			}
		}
		else
		{
			L_c1 = gameState.players[1].cardCount;
			R_c1 = gameState.players[2].cardCount;
			if (gameState.mode == 2)
			{
				M_c1 = gameState.players[3].cardCount;
			}
		}
		drawCounter(1, L_c1);// left

		drawCounter(2, R_c1);// right
		if (gameState.mode == 2)
		{
			drawCounter(3, M_c1);
		}
	}

	/**
	 * 画出自己玩家手上的牌
	 */
	public final void drawHand()
	{
		// Lazily loads the rank, suit and face strips, then the layout values that depend on their
		// sizes.
		if (cardNumberImage == null)
		{
			cardNumberImage = ImageUtil.loadImage("paishuzi");
		}
		if (suitImage == null)
		{
			suitImage = ImageUtil.loadImage("huase");
		}
		if (cardFaceImage == null)
		{
			cardFaceImage = ImageUtil.loadImage("paimian");
		}

		// A rank strip 104 px wide gives 104 / 13 + 3 = 11 px between cards.
		if (cardGap == -1)
		{
			cardGap = 3 + cardNumberImage.getWidth() / 13;
		}

		// With a 78 px face strip (26 px per column) and the 11 px gap above, this is 26 - 8 - 3 =
		// 15.
		if (cardOffset == -1)
		{
			cardOffset = cardFaceImage.getWidth() / 3 - cardNumberImage.getWidth() / 13 - 3;
		}

		// With those values the 18-card row is 18 * 11 + 15 = 213 px wide and starts at (320 -
		// 213) / 2 = 53, so rightStart is 267.
		if (leftStart == -1)
		{
			leftStart = (320 - 18 * cardGap - cardOffset) / 2;
		}

		if (rightStart == -1)
		{
			rightStart = 320 - leftStart;
		}

		int i = 0, upperCount = 0;
		// During dealing only the cards dealt so far are drawn.
		if (gameState.stage == 1)
		{
			i = gameState.players[0].dealt;
		}
		else
		{
			i = gameState.players[0].cardCount;
		}
		if (i > 18)
		{
			// 超过18张时分两排
			upperCount = i - 18;
			int upperRowWidth = upperCount * cardGap + cardOffset;
			for (int k = 18; k < i; k++)
			{
				if (gameState.selected != null && gameState.selected[k])
				{
					// Selected cards sit at y 192 (raisedCardY) and the rest at 197 (cardY), so a
					// picked card is raised by 5 px.
					int y = raisedCardY;
					drawCard(gameState.players[0].cards[k], rightStart - upperRowWidth + (k - 18) * cardGap, y - 20, 1);
				}
				else
				{
					int y = cardY;
					drawCard(gameState.players[0].cards[k], rightStart - upperRowWidth + (k - 18) * cardGap, y - 20, 0);
				}
			}

			for (int k = 0; k < 18; k++)
			{
				if (gameState.selected != null && gameState.selected[k])
				{
					int y = raisedCardY;
					drawCard(gameState.players[0].cards[k], leftStart + k * cardGap, y, 1);
				}
				else
				{
					int y = cardY;
					drawCard(gameState.players[0].cards[k], leftStart + k * cardGap, y, 0);
				}
			}
			// The cursor arrow rises 5 px with a selected card and is drawn 3 px left of the card
			// and 17 px above its unselected top.
			int elsePosY = 0;
			if (gameState.selected != null && gameState.selected[gameState.cursor])
			{
				elsePosY = -5;
			}

			// The arrow shows only on player 0's turn in stage 5, outside a blink, while the game
			// is running.
			if (!gameState.blink && gameState.turn == 0 && gameState.stage == 5 && !gameState.gameOver)
			{
				if (gameState.cursor > 17)
					ImageUtil.drawImageAt(g, elseArrowImage, rightStart - upperRowWidth + (gameState.cursor - 18) * cardGap - 3, elsePosY + cardY - 20 - 17, 0);
				else
					ImageUtil.drawImageAt(g, elseArrowImage, leftStart + gameState.cursor * cardGap - 3, elsePosY + cardY - 17, 0);
			}
			return;
		}
		// Up to 18 cards form one row centred on the screen.
		int width = i * cardGap + cardOffset;
		for (int k = 0; k < i; k++)
		{
			if (gameState.selected != null && gameState.selected[k])
			{
				int y = raisedCardY;
				drawCard(gameState.players[0].cards[k], (320 - width >> 1) + k * cardGap, y, 1);
			}
			else
			{
				int y = cardY;
				drawCard(gameState.players[0].cards[k], (320 - width >> 1) + k * cardGap, y, 0);
			}
		}
		int elsePosY = 0;
		if (gameState.selected != null && gameState.selected[gameState.cursor])
		{
			elsePosY = -5;
		}

		if (!gameState.blink && gameState.turn == 0 && gameState.stage == 5 && !gameState.gameOver)
			ImageUtil.drawImageAt(g, elseArrowImage, (320 - width >> 1) + gameState.cursor * cardGap - 3, elsePosY + cardY - 17, 0);
	}

	/**
	 * 画转场特效
	 */
	private void drawBackground()
	{
		// Transition bars follow the current frame. Without transitionReverse each bar grows by step per
		// frame; with it, each shrinks from a full cell.
		if (transitionOn)
		{
			// Modes 1 and 3 work in column cells across 320 px, modes 2 and 4 in row cells across
			// 240 px, mode 5 in both; other modes draw nothing.
			switch (effectMode)
			{
				case 1:
				{
					boolean revert = transitionReverse;
					int frame = effectFrame;
					int step = columnStep;
					int cell = columnWidth;
					// A 40 px cell gives 8 bars; at frame 3 with step 5 each bar is 15 px, or 40 -
					// 15 = 25 px when reversed.
					int count = 320 / cell;
					int size;
					if (revert)
					{
						size = cell - frame * step;
					}
					else
					{
						size = frame * step;
					}
					for (int i = 0; i < count; i++)
					{
						ImageUtil.drawBlock(g, 0, i * cell, 240, size, 0);
					}
					return;
				}
				case 2:
				{
					boolean revert = transitionReverse;
					int frame = effectFrame;
					int step = rowStep;
					int cell = rowHeight;
					int count = 240 / cell;
					int size;
					if (revert)
					{
						size = cell - frame * step;
					}
					else
					{
						size = frame * step;
					}
					for (int i = 0; i < count; i++)
					{
						ImageUtil.drawBlock(g, i * cell, 0, size, 320, 0);
					}
					return;
				}
				case 3:
				{
					boolean revert = transitionReverse;
					int frame = effectFrame;
					int step = columnStep;
					int cell = columnWidth;
					int count = 320 / cell;
					if (revert)
					{
						// Reversed, bar i centres on the middle of cell i from the start and
						// shrinks i frames later than bar 0.
						int start = cell / 2;
						for (int i = 0; i < count; i++)
						{
							int size = cell - (frame - i) * step;
							ImageUtil.drawBlock(g, 0, start + i * cell - size / 2, 240, size, 0);
						}
						return;
					}
					// Forward, bars centre on cell middles counted from the far edge, and bar i
					// starts growing i frames after bar 0, giving a sweep.
					int start = 320 - cell / 2;
					for (int i = 0; i < count; i++)
					{
						int size = (frame - i) * step;
						ImageUtil.drawBlock(g, 0, start - i * cell - size / 2, 240, size, 0);
					}
					return;
				}
				case 4:
				{
					boolean revert = transitionReverse;
					int frame = effectFrame;
					int step = rowStep;
					int cell = rowHeight;
					int count = 240 / cell;
					if (revert)
					{
						// Same staggered sweep as mode 3, on row cells.
						int start = cell / 2;
						for (int i = 0; i < count; i++)
						{
							int size = cell - (frame - i) * step;
							ImageUtil.drawBlock(g, start + i * cell - size / 2, 0, size, 320, 0);
						}
						return;
					}
					int start = 240 - cell / 2;
					for (int i = 0; i < count; i++)
					{
						int size = (frame - i) * step;
						ImageUtil.drawBlock(g, start - i * cell - size / 2, 0, size, 320, 0);
					}
					return;
				}
				case 5:
				{
					boolean revert = transitionReverse;
					int frame = effectFrame;
					int rows = 240 / rowHeight;
					int cols = 320 / columnWidth;
					int rowSize;
					int colSize;
					if (revert)
					{
						rowSize = rowHeight - frame * rowStep;
						colSize = columnWidth - frame * columnStep;
					}
					else
					{
						rowSize = frame * rowStep;
						colSize = frame * columnStep;
					}
					for (int i = 0; i < rows + 1; i++)
					{
						ImageUtil.drawBlock(g, -1 + i * rowHeight - rowSize / 2, 0, rowSize, 320, 0);
					}
					for (int i = 0; i < cols + 1; i++)
					{
						ImageUtil.drawBlock(g, 0, -1 + i * columnWidth - colSize / 2, 240, colSize, 0);
					}
					break;
				}
				default:
					return;
			}
		}
	}

	/**
	 * 读取关卡对白文件
	 */
	public final void loadDialog(int level)
	{
		// Reads /dialog/<level>.txt as bytes, splits at byte 10, decodes each line as UTF-8 and
		// trims it, which also removes a trailing carriage return.
		ByteArrayOutputStream buffer;
		(buffer = new ByteArrayOutputStream()).reset();
		Vector lines = new Vector();
		try
		{
			// A missing file gives a null stream; the first read then throws and the handler
			// prints the trace, leaving dialogLines as it was.
			DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/dialog/" + level + ".txt"));
			int read;
			while ((read = in.read()) != -1)
			{
				if (read == 10)
				{
					lines.addElement(new String(buffer.toByteArray(), "UTF-8").trim());
					buffer.reset();
					continue;
				}
				buffer.write(read);
			}
			// The bytes after the last newline become a final line, even when empty.
			lines.addElement(new String(buffer.toByteArray(), "UTF-8").trim());
			in.close();
			buffer.close();
			// The old table is dropped only after the whole file was read, so a failed read keeps
			// the previous dialog.
			if (dialogLines != null)
			{
				for (int i = 0; i < dialogLines.length; i++)
				{
					dialogLines[i] = null;
				}
				dialogLines = null;
			}
			// The rows are replaced below by arrays of whatever length parseDialogLine returns.
			dialogLines = new String[lines.size()][5];
			for (int i = 0; i < dialogLines.length; i++)
			{
				dialogLines[i] = parseDialogLine((String) lines.elementAt(i));
			}
			dialogLine = 0;
			dialogPage = 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 拆分 "[..][..]" 格式的对白行, '&' 换行, 每行最多30字
	 */
	private String[] parseDialogLine(String s)
	{
		// Input is one or more bracket groups such as "[a][b&c]": every group but the last becomes
		// one line as it is, while the last is split at each '&' and then cut into 30-character
		// pieces, so that example gives "a", "b", "c".
		Vector parts = new Vector();
		Vector lines = new Vector();
		while (true)
		{
			// Each group must start with '[' and end with ']'; an empty line gives end -1,
			// substring throws and loadDialog's handler catches it.
			int end = s.indexOf("]");
			String text = s.substring(1, end);
			if (end == s.length() - 1)
			{
				for (; text.indexOf("&") != -1; text = text.substring(text.indexOf("&") + 1))
				{
					parts.addElement(text.substring(0, text.indexOf("&")));
				}
				parts.addElement(text);
				for (int i = 0; i < parts.size(); i++)
				{
					String part;
					// A 65-character piece yields lines of 30, 30 and 5 characters.
					for (part = (String) parts.elementAt(i); part.length() > 30; part = part.substring(30))
					{
						lines.addElement(part.substring(0, 30));
					}
					lines.addElement(part);
				}
				String[] result = new String[lines.size()];
				for (int i = 0; i < result.length; i++)
				{
					result[i] = (String) lines.elementAt(i);
				}
				return result;
			}
			lines.addElement(text);
			s = s.substring(end + 1);
		}
	}

	public final void save()
	{
		try
		{
			// Store "mnddz" holds one record with id 1: score, the nine itemCounts values, seven
			// progress ints and two booleans, 70 bytes in all. load must read them in the same
			// order.
			RecordStore store = RecordStore.openRecordStore("mnddz", true);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream out;
			(out = new DataOutputStream(buffer)).writeInt(score);
			for (int i = 0; i < 9; i++)
			{
				out.writeInt(itemCounts[i]);
			}
			out.writeInt(currentLevel);
			out.writeInt(playMode);
			out.writeInt(storyProgress);
			out.writeInt(freeProgress);
			out.writeInt(challengeProgress);
			out.writeInt(puzzleProgress);
			out.writeInt(unlockCount);
			out.writeBoolean(hasSave);
			out.writeBoolean(skipDealing);
			byte[] data = buffer.toByteArray();
			// A new store gets its first record, which has id 1; later saves overwrite record 1.
			if (store.getNumRecords() == 0)
			{
				store.addRecord(data, 0, data.length);
			}
			else
			{
				store.setRecord(1, data, 0, data.length);
			}
			out.close();
			buffer.close();
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			// Any failure prints the trace and leaves the store as it was before the failing
			// write.
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when the store has no record, leaving the constructor defaults, or on any read
	 * error, in which case fields read before the error keep their new values.
	 */
	public final boolean load()
	{
		try
		{
			RecordStore store;
			// Opening with create set makes an empty store on first run, which counts as no save.
			if ((store = RecordStore.openRecordStore("mnddz", true)).getNumRecords() == 0)
			{
				store.closeRecordStore();
				return false;
			}
			ByteArrayInputStream buffer = new ByteArrayInputStream(store.getRecord(1));
			DataInputStream in = new DataInputStream(buffer);
			score = in.readInt();
			for (int i = 0; i < 9; i++)
			{
				itemCounts[i] = in.readInt();
			}
			currentLevel = in.readInt();
			playMode = in.readInt();
			storyProgress = in.readInt();
			freeProgress = in.readInt();
			challengeProgress = in.readInt();
			puzzleProgress = in.readInt();
			unlockCount = in.readInt();
			hasSave = in.readBoolean();
			skipDealing = in.readBoolean();
			in.close();
			buffer.close();
			store.closeRecordStore();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Creates the platform once, bound to the screen currently shown by the midlet.
	 */
	private void initPlatform()
	{
		if (platform == null)
		{
			platform = new Platform(GameMidlet.instance, Display.getDisplay(GameMidlet.instance).getCurrent(), 320, 240, true);
		}
	}

	/**
	 * Opens webAdd on a separate thread so the request does not block the caller, then quits the
	 * midlet whether the request succeeds or fails.
	 */
	public static final void openUrl(final GameMidlet midlet)
	{
		try
		{
			new Thread()
			{
				// The midlet passed in, kept for the thread's run method.
				private final GameMidlet owner;

				{
					owner = midlet;
				}

				public final void run()
				{
					try
					{
						owner.platformRequest(GameState.webAdd);
					}
					catch (Exception e)
					{
					}
					GameMidlet.instance.quit();
				}
			}.start();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 没有能压过的牌时选出炸弹或火箭
	 */
	public final void selectSelection(byte[] currentCards)
	{
		// Fallback when no same-type answer exists: clears the selection, resets the cursor, then
		// selects the first bomb found in maxInfo rows 3 to 7, groups of 4 to 8 equal cards,
		// taking that many cards ending at the stored index. In sort mode 2 each index is mapped
		// through currentCards, which callers pass as sortedIndex.
		byte sortMode = gameState.sortMode;
		gameState.clearSelected(null);
		gameState.cursor = 0;
		int bombFound = 0;
		for (int i = 3; i < 8 && (bombFound == 0); i++)
		{
			if (maxInfo[i][0] != -1)
			{
				// Slots fill from 0 in scan order, so scanning from slot 14 down tries the group
				// recorded last first.
				for (int j = 14; j >= 0 && (bombFound == 0); j--)
				{
					if (maxInfo[i][j] != -1)
					{
						for (int k = 0; k < i + 1; k++)
						{
							if (sortMode != 2)
							{
								gameState.selected[maxInfo[i][j] - k] = true;
							}
							else
							{
								gameState.selected[currentCards[maxInfo[i][j] - k]] = true;
							}
						}
						bombFound = 1;
					}
				}
			}
		}
		//王炸处理
		if (gameState.mode == 1 && bombFound == 0 && gameState.players[0].cards[0] == 54 && gameState.players[0].cards[1] == 53)
		{
			gameState.selected[0] = true;
			gameState.selected[1] = true;
		}
		if (gameState.mode == 2 && bombFound == 0 && gameState.players[0].cards[0] == 108 && gameState.players[0].cards[1] == 107
				&& gameState.players[0].cards[2] == 106 && gameState.players[0].cards[3] == 105)
		{
			gameState.selected[0] = true;
			gameState.selected[1] = true;
			gameState.selected[2] = true;
			gameState.selected[3] = true;
		}
	}

	/**
	 * 提示出牌
	 */
	public final boolean checkCards()
	{
		// Hint: when another player played last, scans player 0's hand into maxInfo and bestDval,
		// then picks the first group of the same combo type that outranks the played cards,
		// falling back to bombs through selectSelection. When player 0 leads, it calls
		// gameState.advanceTurn instead. Returns true if any card ends up selected, and false on
		// an exception.
		try
		{
			byte sortMode = gameState.sortMode;
			byte handSize = (byte) gameState.players[0].cardCount;
			byte[] sortedCards = new byte[handSize];
			byte[] sortedIndex = new byte[handSize];
			// In sort mode 2 the scan runs on a copy sorted with mode 1; sortedIndex maps each
			// sorted position back to its index in the hand, and selections go through it.
			if (sortMode == 2)
			{
				// 按花色排序时记录排序后每张牌在手牌中的位置
				System.arraycopy(gameState.players[0].cards, 0, sortedCards, 0, handSize);
				gameState.sortCards((byte) 1, sortedCards, 0, handSize);
				for (byte a = 0; a < handSize; a++)
				{
					for (byte b = 0; b < handSize; b++)
					{
						if (sortedCards[a] == gameState.players[0].cards[b])
						{
							sortedIndex[a] = b;
							break;
						}
					}
				}
			}

			if (gameState.lastPlayer > 0 && (gameState.lastPlayed != null))// 接别人出的牌
			{
				gameState.clearSelected(null);
				int startidx = 0;
				int endidx = gameState.players[0].cardCount;
				if (startidx > endidx)
				{
					startidx = startidx ^ endidx;
					endidx = startidx ^ endidx;
					startidx = startidx ^ endidx;
				}
				// -1 marks every slot and run entry as empty before the scan.
				for (int ii = 0; ii < maxInfo.length; ii++)
				{
					for (int jj = 0; jj < maxInfo[ii].length; jj++)
					{
						maxInfo[ii][jj] = -1;
					}
				}
				for (int ii = 0; ii < bestDval.length; ii++)
				{
					for (int jj = 0; jj < bestDval[ii].length; jj++)
					{
						for (int kk = 0; kk < bestDval[ii][jj].length; kk++)
						{
							bestDval[ii][jj][kk] = -1;
						}
					}
				}

				// The first card only seeds the previous values; grouping starts with the second.
				boolean firstFlag = true;
				byte prevSame = 0;
				// 顺子辅助变量
				byte prevStraight = 0;
				byte straightGroups = 0;
				byte straightLen = 1;
				byte[] straightRun = new byte[14];
				// 连对辅助变量
				byte prevPair = 0;
				byte pairGroups = 0;
				byte pairLen = 0;
				byte lastPairIdx = 0;
				byte pairCount = 0;
				byte[] pairRun = new byte[14];
				// 连三辅助变量
				byte prevTriple = 0;
				byte tripleGroups = 0;
				byte tripleLen = 0;
				byte lastTripleIdx = 0;
				byte tripleCount = 0;
				byte[] tripleRun = new byte[14];
				for (int zz = 0; zz < straightRun.length; zz++)
				{
					straightRun[zz] = -1;
					pairRun[zz] = -1;
					tripleRun[zz] = -1;
				}
				// The first card starts the first straight, as the current card starts each later one.
				straightRun[0] = (byte) startidx;
				int sameCount = 0;
				// 两王限制
				int cardDai;
				// Card codes above GameFlow.maxCardValue minus 4 (mode 1) or 8 (mode 2) never
				// extend a straight, pair run or triple run.
				if (gameState.mode == 1)
				{
					cardDai = 4;
				}
				else
				{
					cardDai = 8;
				}
				// endidx is one past the last card. There the scan reads no card: every group and
				// run still open, down to the lowest card, is closed and recorded.
				for (byte pos = (byte) startidx; pos <= endidx; pos++)
				{
					// Stops with false on an index outside the hand or a card code of 0 or less;
					// the end position is exempt because it reads no card.
					if (pos != endidx && (pos < 0 || pos >= gameState.players[0].cards.length || gameState.players[0].cards[pos] <= 0))
					{
						System.out.println("CheckCardsByLine函数出错");
						return false;
					}
					byte sameValue;
					byte straightValue;
					byte pairValue;
					byte tripleValue;
					if (firstFlag)
					{
						if (sortMode != 2)
						{
							prevSame = sameValue = gameState.players[0].cards[pos];
							prevStraight = straightValue = gameState.players[0].cards[pos];
							prevPair = pairValue = gameState.players[0].cards[pos];
							prevTriple = tripleValue = gameState.players[0].cards[pos];
						}
						else
						{
							prevSame = sameValue = sortedCards[pos];
							prevStraight = straightValue = sortedCards[pos];
							prevPair = pairValue = sortedCards[pos];
							prevTriple = tripleValue = sortedCards[pos];
						}
					}
					else if (pos == endidx)
					{
						// Sentinel value at the end position so every open group and run is closed
						// there.
						sameValue = straightValue = pairValue = tripleValue = Byte.MIN_VALUE;
					}
					else if (sortMode != 2)
					{
						sameValue = gameState.players[0].cards[pos];
						straightValue = gameState.players[0].cards[pos];
						pairValue = gameState.players[0].cards[pos];
						tripleValue = gameState.players[0].cards[pos];
					}
					else
					{
						sameValue = sortedCards[pos];
						straightValue = sortedCards[pos];
						pairValue = sortedCards[pos];
						tripleValue = sortedCards[pos];
					}
					// 同点数分组
					if (!firstFlag)
					{
						// sameCount counts extra cards of the current rank; on a rank change or at
						// the end the previous index, the group's last card, goes into the first
						// free slot of row sameCount. Ranks 9, 9, 9, 5 record maxInfo[2][0] = 2 at
						// position 3 and maxInfo[0][0] = 3 at the end.
						if (gameState.cardRank(sameValue) == gameState.cardRank(prevSame) && pos != endidx)
						{
							sameCount++;
						}
						else if (gameState.cardRank(sameValue) == gameState.cardRank(prevSame))
						{
							int slot;
							for (slot = 0; maxInfo[sameCount][slot] != -1; slot++)
							{
							}
							maxInfo[sameCount][slot] = (byte) (pos - 1);
							sameCount = 0;
							prevSame = sameValue;
						}
						else
						{
							int slot;
							for (slot = 0; maxInfo[sameCount][slot] != -1; slot++)
							{
							}
							maxInfo[sameCount][slot] = (byte) (pos - 1);
							sameCount = 0;
							prevSame = sameValue;
						}
					}
					if (!firstFlag)
					{
						if (pos == endidx || gameState.players[0].cards[pos] <= GameFlow.maxCardValue - cardDai)
						{
							// 顺子
							if (gameState.cardRank(straightValue) != gameState.cardRank(prevStraight) || pos == endidx)
							{
								if (gameState.cardRank(straightValue) + 1 == gameState.cardRank(prevStraight) && pos != endidx
										&& prevStraight < GameFlow.maxCardValue - cardDai)
								{
									byte slot = straightLen;
									straightLen++;
									straightRun[slot] = pos;
									prevStraight = straightValue;
								}
								else
								{
									if (pos == endidx && gameState.cardRank(straightValue) + 1 == gameState.cardRank(prevStraight))
									{
										straightRun[straightLen] = pos;
									}
									prevStraight = gameState.players[0].cards[pos];
									int len = 0;
									for (int kk = 0; kk < 14; kk++)
									{
										if (straightRun[kk] != -1)
										{
											len++;
										}
									}
									if (len >= 5)
									{
										byte[][] groups = bestDval[0];
										byte slot = straightGroups;
										straightGroups++;
										System.arraycopy(straightRun, 0, groups[slot], 0, len);
									}
									for (int kk = 0; kk < straightRun.length; kk++)
									{
										straightRun[kk] = -1;
									}
									straightLen = 1;
									straightRun[0] = pos;
								}
							}
							System.out.println("" + pairValue + "-----" + prevPair);
							// 连对
							if (gameState.cardRank(pairValue) == gameState.cardRank(prevPair) && pos != endidx
									&& prevPair < GameFlow.maxCardValue - cardDai)
							{
								if (++pairCount == 1)
								{
									byte slot = pairLen;
									pairLen++;
									pairRun[slot] = lastPairIdx;
									prevPair = pairValue;
									lastPairIdx = pos;
								}
							}
							else if (pos + 1 < gameState.players[0].cards.length
									&& gameState.cardRank(pairValue) + 1 == gameState.cardRank(prevPair)
									&& gameState.cardRank(gameState.players[0].cards[pos + 1]) == gameState.cardRank(pairValue)
									&& pos != endidx && pairCount >= 1)
							{
								prevPair = pairValue;
								pairCount = 0;
								lastPairIdx = pos;
							}
							else
							{
								prevPair = gameState.players[0].cards[pos];
								lastPairIdx = pos;
								int len = 0;
								for (int kk = 0; kk < 14; kk++)
								{
									if (pairRun[kk] != -1)
									{
										len++;
									}
								}
								if (len >= 3)
								{
									byte[][] groups = bestDval[1];
									byte slot = pairGroups;
									pairGroups++;
									System.arraycopy(pairRun, 0, groups[slot], 0, len);
								}
								for (int kk = 0; kk < pairRun.length; kk++)
								{
									pairRun[kk] = -1;
								}
								pairCount = 0;
								pairLen = 0;
							}
							// 连三
							if (gameState.cardRank(tripleValue) == gameState.cardRank(prevTriple) && pos != endidx)
							{
								if (++tripleCount == 2)
								{
									byte slot = tripleLen;
									tripleLen++;
									tripleRun[slot] = lastTripleIdx;
									prevTriple = tripleValue;
									lastTripleIdx = pos;
								}
							}
							else if (pos + 2 < gameState.players[0].cards.length
									&& gameState.cardRank(tripleValue) + 1 == gameState.cardRank(prevTriple)
									&& gameState.cardRank(gameState.players[0].cards[pos + 1]) == gameState.cardRank(tripleValue)
									&& gameState.cardRank(gameState.players[0].cards[pos + 2]) == gameState.cardRank(tripleValue)
									&& pos != endidx && tripleCount >= 2)
							{
								prevTriple = tripleValue;
								tripleCount = 0;
								lastTripleIdx = pos;
							}
							else
							{
								prevTriple = gameState.players[0].cards[pos];
								lastTripleIdx = pos;
								int len = 0;
								for (int kk = 0; kk < 14; kk++)
								{
									if (tripleRun[kk] != -1)
									{
										len++;
									}
								}
								if (len >= 2)
								{
									byte[][] groups = bestDval[2];
									byte slot = tripleGroups;
									tripleGroups++;
									System.arraycopy(tripleRun, 0, groups[slot], 0, len);
								}
								for (int kk = 0; kk < tripleRun.length; kk++)
								{
									tripleRun[kk] = -1;
								}
								tripleCount = 0;
								tripleLen = 0;
							}
						}
						else
						{
							prevStraight = gameState.players[0].cards[pos];
							prevPair = gameState.players[0].cards[pos];
							prevTriple = gameState.players[0].cards[pos];
						}
					}
					firstFlag = false;
				}
			}

			if (gameState.lastPlayer > 0 && (gameState.lastPlayed != null))
			{
				byte cardtyp = gameState.comboType(gameState.lastPlayed);
				byte lastSize = (byte) gameState.lastPlayed.length;
				int mainFound = 0;
				int attachedFound = 0;
				switch (cardtyp)
				{
					// Single: the first stored singleton whose rank beats the played card; cards
					// inside pairs or larger groups are not broken up.
					case 1:
						for (int i = 14; i >= 0; i--)
						{
							if (sortMode != 2)
							{
								if (maxInfo[0][i] != -1 && gameState.cardRank(gameState.players[0].cards[maxInfo[0][i]]) > gameState
										.cardRank(gameState.lastPlayed[0]))
								{
									gameState.selected[maxInfo[0][i]] = true;
									mainFound = 1;
									break;
								}
							}
							else if (maxInfo[0][i] != -1 && gameState.cardRank(sortedCards[maxInfo[0][i]]) > gameState
									.cardRank(gameState.lastPlayed[0]))
							{
								gameState.selected[sortedIndex[maxInfo[0][i]]] = true;
								mainFound = 1;
								break;
							}
						}
						if (mainFound == 0)
						{
							selectSelection(sortedIndex);
						}
						break;
					// Pair: selects the stored last index of the pair and the card before it.
					case 2:
						for (int i = 14; i >= 0; i--)
						{
							if (sortMode != 2)
							{
								if (maxInfo[1][i] != -1 && gameState.cardRank(gameState.players[0].cards[maxInfo[1][i]]) > gameState
										.cardRank(gameState.lastPlayed[0]))
								{
									gameState.selected[maxInfo[1][i]] = true;
									gameState.selected[maxInfo[1][i] - 1] = true;
									mainFound = 1;
									break;
								}
							}
							else if (maxInfo[1][i] != -1 && gameState.cardRank(sortedCards[maxInfo[1][i]]) > gameState
									.cardRank(gameState.lastPlayed[0]))
							{
								gameState.selected[sortedIndex[maxInfo[1][i]]] = true;
								gameState.selected[sortedIndex[maxInfo[1][i] - 1]] = true;
								mainFound = 1;
								break;
							}
						}
						if (mainFound == 0)
						{
							selectSelection(sortedIndex);
						}
						break;
					case 3:
						for (int i = 14; i >= 0; i--)
						{
							if (sortMode != 2)
							{
								if (maxInfo[2][i] != -1 && gameState.cardRank(gameState.players[0].cards[maxInfo[2][i]]) > gameState
										.cardRank(gameState.lastPlayed[0]))
								{
									gameState.selected[maxInfo[2][i]] = true;
									gameState.selected[maxInfo[2][i] - 1] = true;
									gameState.selected[maxInfo[2][i] - 2] = true;
									mainFound = 1;
									break;
								}
							}
							else if (maxInfo[2][i] != -1 && gameState.cardRank(sortedCards[maxInfo[2][i]]) > gameState
									.cardRank(gameState.lastPlayed[0]))
							{
								gameState.selected[sortedIndex[maxInfo[2][i]]] = true;
								gameState.selected[sortedIndex[maxInfo[2][i] - 1]] = true;
								gameState.selected[sortedIndex[maxInfo[2][i] - 2]] = true;
								mainFound = 1;
								break;
							}
						}
						if (mainFound == 0)
						{
							selectSelection(sortedIndex);
						}
						break;
					// Triple with one: the triple must beat lastPlayed[0] and the single must beat
					// lastPlayed[3], so the played cards are read as the triple first and the
					// single last; both checks use the same slot i.
					case 4:
						// 三带一
						for (int i = 14; i >= 0; i--)
						{
							if (sortMode != 2)
							{
								if (maxInfo[2][i] >= 0 && gameState.cardRank(gameState.players[0].cards[maxInfo[2][i]]) > gameState
										.cardRank(gameState.lastPlayed[0]) && mainFound == 0)
								{
									for (int k11 = 0; k11 < 3; k11++)
									{
										gameState.selected[maxInfo[2][i] - k11] = true;
									}
									mainFound = 1;
								}
								if (maxInfo[0][i] >= 0 && gameState.cardRank(gameState.players[0].cards[maxInfo[0][i]]) > gameState
										.cardRank(gameState.lastPlayed[3]) && attachedFound == 0)
								{
									gameState.selected[maxInfo[0][i]] = true;
									attachedFound = 1;
								}
							}
							else
							{
								if (maxInfo[2][i] >= 0 && gameState.cardRank(sortedCards[maxInfo[2][i]]) > gameState
										.cardRank(gameState.lastPlayed[0]) && mainFound == 0)
								{
									for (int k11 = 0; k11 < 3; k11++)
									{
										gameState.selected[sortedIndex[maxInfo[2][i] - k11]] = true;
									}
									mainFound = 1;
								}
								if (maxInfo[0][i] >= 0 && gameState.cardRank(sortedCards[maxInfo[0][i]]) > gameState
										.cardRank(gameState.lastPlayed[3]) && attachedFound == 0)
								{
									gameState.selected[sortedIndex[maxInfo[0][i]]] = true;
									attachedFound = 1;
								}
							}
						}
						if (mainFound != 0 && attachedFound != 0)
						{
							break;
						}
						selectSelection(sortedIndex);
						break;
					case 5:
						// 三带二
						for (int i = 14; i >= 0; i--)
						{
							int matched = 0;
							// Locates the played triple: if the first three ranks match it is at
							// 0, and if a mismatch comes first the pair leads and the triple
							// starts at 4's group. Ranks 8, 8, 8, 3, 3 give 0; ranks 3, 3, 8, 8, 8
							// fail at index 2 and give 4.
							byte rank = gameState.cardRank(gameState.lastPlayed[0]);
							int tripleAt = 0;
							for (int k = 0; k < gameState.lastPlayed.length; k++)
							{
								if (rank != gameState.cardRank(gameState.lastPlayed[k]))
								{
									tripleAt = 4;
									break;
								}
								if (++matched == 3)
								{
									tripleAt = 0;
									break;
								}
								rank = gameState.cardRank(gameState.lastPlayed[k]);
							}
							if (sortMode != 2)
							{
								if (maxInfo[2][i] >= 0 && gameState.cardRank(gameState.players[0].cards[maxInfo[2][i]]) > gameState
										.cardRank(gameState.lastPlayed[tripleAt]) && mainFound == 0)
								{
									for (int k = 0; k < 3; k++)
									{
										gameState.selected[maxInfo[2][i] - k] = true;
									}
									mainFound = 1;
								}
								// The attached pair is any stored pair with an index above 0; its
								// rank is not compared.
								if (maxInfo[1][i] > 0 && attachedFound == 0)
								{
									gameState.selected[maxInfo[1][i]] = true;
									gameState.selected[maxInfo[1][i] - 1] = true;
									attachedFound = 1;
								}
							}
							else
							{
								if (maxInfo[2][i] >= 0 && gameState.cardRank(sortedCards[maxInfo[2][i]]) > gameState
										.cardRank(gameState.lastPlayed[tripleAt]) && mainFound == 0)
								{
									for (int k = 0; k < 3; k++)
									{
										gameState.selected[sortedIndex[maxInfo[2][i] - k]] = true;
									}
									mainFound = 1;
								}
								if (maxInfo[1][i] > 0 && attachedFound == 0)
								{
									gameState.selected[sortedIndex[maxInfo[1][i]]] = true;
									gameState.selected[sortedIndex[maxInfo[1][i] - 1]] = true;
									attachedFound = 1;
								}
							}
						}
						if (mainFound != 0 && attachedFound != 0)
						{
							break;
						}
						selectSelection(sortedIndex);
						break;
					// A stored straight qualifies when it has at least lastSize entries and its
					// first entry outranks the played straight's first card.
					case 6:
						// 顺子
						for (int i = 6; i >= 0; i--)
						{
							// A stored straight is used only when its entry at position lastSize - 1
							// is filled. Its first entry, the highest card, must outrank the
							// played straight's first card, and the first lastSize entries are
							// selected.
							if (bestDval[0][i][lastSize - 1] != -1)
							{
								if (sortMode != 2)
								{
									if (bestDval[0][i][0] >= 0
											&& gameState.cardRank(gameState.players[0].cards[bestDval[0][i][0]]) > gameState
													.cardRank(gameState.lastPlayed[0]))
									{
										for (int k = 0; k < lastSize; k++)
										{
											gameState.selected[bestDval[0][i][k]] = true;
										}
										mainFound = 1;
										break;
									}
								}
								else if (bestDval[0][i][0] >= 0 && gameState.cardRank(sortedCards[bestDval[0][i][0]]) > gameState
										.cardRank(gameState.lastPlayed[0]))
								{
									for (int k = 0; k < lastSize; k++)
									{
										gameState.selected[sortedIndex[bestDval[0][i][k]]] = true;
									}
									mainFound = 1;
									break;
								}
							}
						}
						if (mainFound == 0)
						{
							selectSelection(sortedIndex);
						}
						break;
					case 7:
						// 连对
						for (int i = 6; i >= 0 && mainFound == 0; i--)
						{
							if (bestDval[1][i][0] != -1)
							{
								int len = 0;
								for (int k = 0; k < 12; k++)
								{
									if (bestDval[1][i][k] != -1)
									{
										len++;
									}
								}
								if (len >= lastSize / 2)
								{
									// Pair runs try starting points from the end of the run
									// backward: a 5-pair run against 3 played pairs tries k = 2,
									// then 1, then 0, selecting each first card and the card after
									// it for 3 pairs.
									for (int k = len - lastSize / 2; k >= 0; k--)
									{
										if (sortMode != 2)
										{
											if (bestDval[1][i][k] >= 0
													&& gameState.cardRank(gameState.players[0].cards[bestDval[1][i][k]]) > gameState
															.cardRank(gameState.lastPlayed[0]))
											{
												for (int k1 = 0; k1 < lastSize / 2; k1++)
												{
													gameState.selected[bestDval[1][i][k + k1]] = true;
													gameState.selected[bestDval[1][i][k + k1] + 1] = true;
												}
												mainFound = 1;
												break;
											}
										}
										else if (bestDval[1][i][k] >= 0
												&& gameState.cardRank(sortedCards[bestDval[1][i][k]]) > gameState
														.cardRank(gameState.lastPlayed[0]))
										{
											for (int k1 = 0; k1 < lastSize / 2; k1++)
											{
												gameState.selected[sortedIndex[bestDval[1][i][k + k1]]] = true;
												gameState.selected[sortedIndex[bestDval[1][i][k + k1] + 1]] = true;
											}
											mainFound = 1;
											break;
										}
									}
								}
							}
						}
						if (mainFound == 0)
						{
							selectSelection(sortedIndex);
						}
						break;
					case 8:
						// 连三
						for (int i = 6; i >= 0; i--)
						{
							// Triple run: the stored run needs at least lastSize / 3 triples, and
							// each triple's first index and the two after it are selected.
							if (bestDval[2][i][lastSize / 3 - 1] != -1)
							{
								if (sortMode != 2)
								{
									if (bestDval[2][i][0] >= 0
											&& gameState.cardRank(gameState.players[0].cards[bestDval[2][i][0]]) > gameState
													.cardRank(gameState.lastPlayed[0]))
									{
										for (int k1 = 0; k1 < lastSize / 3; k1++)
										{
											gameState.selected[bestDval[2][i][k1]] = true;
											gameState.selected[bestDval[2][i][k1] + 1] = true;
											gameState.selected[bestDval[2][i][k1] + 2] = true;
										}
										mainFound = 1;
										break;
									}
								}
								else if (bestDval[2][i][0] >= 0 && gameState.cardRank(sortedCards[bestDval[2][i][0]]) > gameState
										.cardRank(gameState.lastPlayed[0]))
								{
									for (int k1 = 0; k1 < lastSize / 3; k1++)
									{
										gameState.selected[sortedIndex[bestDval[2][i][k1]]] = true;
										gameState.selected[sortedIndex[bestDval[2][i][k1] + 1]] = true;
										gameState.selected[sortedIndex[bestDval[2][i][k1] + 2]] = true;
									}
									mainFound = 1;
									break;
								}
							}
						}
						if (mainFound == 0)
						{
							selectSelection(sortedIndex);
						}
						break;
					case 9:
						// 连三带单
						for (int i = 6; i >= 0; i--)
						{
							// Triple run with singles: 8 played cards give 8 / 4 = 2 triples, then
							// 2 singles from consecutive maxInfo[0] slots ending at the first slot
							// i that has enough slots below it.
							if (bestDval[2][i][lastSize / 4 - 1] != -1 && mainFound == 0)
							{
								if (sortMode != 2)
								{
									if (bestDval[2][i][0] >= 0
											&& gameState.cardRank(gameState.players[0].cards[bestDval[2][i][0]]) > gameState
													.cardRank(gameState.lastPlayed[0]))
									{
										for (int k1 = 0; k1 < lastSize / 4; k1++)
										{
											gameState.selected[bestDval[2][i][k1]] = true;
											gameState.selected[bestDval[2][i][k1] + 1] = true;
											gameState.selected[bestDval[2][i][k1] + 2] = true;
										}
										mainFound = 1;
									}
								}
								else if (bestDval[2][i][0] >= 0 && gameState.cardRank(sortedCards[bestDval[2][i][0]]) > gameState
										.cardRank(gameState.lastPlayed[0]))
								{
									for (int k1 = 0; k1 < lastSize / 4; k1++)
									{
										gameState.selected[sortedIndex[bestDval[2][i][k1]]] = true;
										gameState.selected[sortedIndex[bestDval[2][i][k1] + 1]] = true;
										gameState.selected[sortedIndex[bestDval[2][i][k1] + 2]] = true;
									}
									mainFound = 1;
								}
							}
						}
						for (int i = 14; i >= 0; i--)
						{
							if (maxInfo[0][i] != -1 && attachedFound == 0 && i >= lastSize / 4 - 1)
							{
								if (sortMode != 2)
								{
									for (int k1 = 0; k1 < lastSize / 4; k1++)
									{
										gameState.selected[maxInfo[0][i - k1]] = true;
									}
									attachedFound = 1;
								}
								else
								{
									for (int k1 = 0; k1 < lastSize / 4; k1++)
									{
										gameState.selected[sortedIndex[maxInfo[0][i - k1]]] = true;
									}
									attachedFound = 1;
								}
							}
						}
						if (mainFound != 0 && attachedFound != 0)
						{
							break;
						}
						selectSelection(sortedIndex);
						break;
					case 10:
						// 连三带对
						for (int i = 6; i >= 0; i--)
						{
							// Triple run with pairs also divides by 4: 10 played cards give 10 / 4
							// = 2 triples and 2 pairs, and 15 give 3 of each.
							if (bestDval[2][i][lastSize / 4 - 1] != -1 && mainFound == 0)
							{
								if (sortMode != 2)
								{
									if (bestDval[2][i][0] >= 0
											&& gameState.cardRank(gameState.players[0].cards[bestDval[2][i][0]]) > gameState
													.cardRank(gameState.lastPlayed[0]))
									{
										for (int k1 = 0; k1 < lastSize / 4; k1++)
										{
											gameState.selected[bestDval[2][i][k1]] = true;
											gameState.selected[bestDval[2][i][k1] + 1] = true;
											gameState.selected[bestDval[2][i][k1] + 2] = true;
										}
										mainFound = 1;
									}
								}
								else if (bestDval[2][i][0] >= 0 && gameState.cardRank(sortedCards[bestDval[2][i][0]]) > gameState
										.cardRank(gameState.lastPlayed[0]))
								{
									for (int k1 = 0; k1 < lastSize / 4; k1++)
									{
										gameState.selected[sortedIndex[bestDval[2][i][k1]]] = true;
										gameState.selected[sortedIndex[bestDval[2][i][k1] + 1]] = true;
										gameState.selected[sortedIndex[bestDval[2][i][k1] + 2]] = true;
									}
									mainFound = 1;
								}
							}
						}
						for (int i = 14; i >= 0; i--)
						{
							if (maxInfo[1][i] != -1 && attachedFound == 0 && i >= lastSize / 4 - 1)
							{
								if (sortMode != 2)
								{
									for (int k1 = 0; k1 < lastSize / 4; k1++)
									{
										gameState.selected[maxInfo[1][i - k1]] = true;
										gameState.selected[maxInfo[1][i - k1] - 1] = true;
									}
									attachedFound = 1;
								}
								else
								{
									for (int k1 = 0; k1 < lastSize / 4; k1++)
									{
										gameState.selected[sortedIndex[maxInfo[1][i - k1]]] = true;
										gameState.selected[sortedIndex[maxInfo[1][i - k1] - 1]] = true;
									}
									attachedFound = 1;
								}
							}
						}
						if (mainFound != 0 && attachedFound != 0)
						{
							break;
						}
						selectSelection(sortedIndex);
						break;
					case 13:
						// 炸弹: 同数量从小到大, 否则出更多张的炸弹
						for (int j = lastSize - 1; j <= 6 && mainFound == 0; j++)
						{
							for (int i = 14; i >= 0 && mainFound == 0; i--)
							{
								if (sortMode != 2)
								{
									if (maxInfo[j][i] >= 0 && j == lastSize - 1
											&& gameState.cardRank(gameState.players[0].cards[maxInfo[j][i]]) > gameState
													.cardRank(gameState.lastPlayed[0]) && mainFound == 0)
									{
										for (int k11 = 0; k11 < lastSize; k11++)
										{
											gameState.selected[maxInfo[j][i] - k11] = true;
										}
										mainFound = 1;
									}
									else if (maxInfo[j][i] != -1 && mainFound == 0 && j != lastSize - 1)
									{
										for (int k11 = 0; k11 < j + 1; k11++)
										{
											gameState.selected[maxInfo[j][i] - k11] = true;
										}
										mainFound = 1;
									}
								}
								else if (maxInfo[j][i] >= 0 && j == lastSize - 1
										&& gameState.cardRank(sortedCards[maxInfo[j][i]]) > gameState
												.cardRank(gameState.lastPlayed[0]) && mainFound == 0)
								{
									for (int k11 = 0; k11 < lastSize; k11++)
									{
										gameState.selected[sortedIndex[maxInfo[j][i] - k11]] = true;
									}
									mainFound = 1;
								}
								else if (maxInfo[j][i] != -1 && mainFound == 0 && j != lastSize - 1)
								{
									for (int k11 = 0; k11 < j + 1; k11++)
									{
										gameState.selected[sortedIndex[maxInfo[j][i] - k11]] = true;
									}
									mainFound = 1;
								}
							}
						}
						break;
					// Other combo types select nothing here.
					default:
						break;
				}
			}
			else // 自己是第一个出牌
			{
				// With nothing to answer, the turn advances instead of pre-selecting cards.
				gameState.advanceTurn();
			}
			// Only the first cardCount entries of the selection array are checked.
			for (int ii = 0; ii < gameState.players[0].cardCount; ii++)
			{
				if (gameState.selected[ii])
				{
					return true;
				}
			}
			return false;
		}
		catch (Exception ex)
		{
			System.out.println(ex.toString());
			return false;
		}
	}
}
