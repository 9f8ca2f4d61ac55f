package jaltaro.ui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Vector;

import other.Console;
import other.HotSpot;
import other.SimpleFont;

import jaltaro.client.JaltaroApplet;
import jaltaro.engine.ControlInterface;
import jaltaro.engine.Engine;
import jaltaro.engine.EngineState;
import jaltaro.engine.ImageLoader;
import jaltaro.model.Model;
import jaltaro.model.Track;
import jaltaro.model.Vector2;
import jaltaro.sound.SoundMan;

public class Menu {
    public Model model;
    public boolean enableTournaments = false;
    public SimpleFont font;

    public static int scrWidth;
    public static int scrHeight;

    public HotSpot menuSpot; //for mousePress on menus?? @todo
    public Vector<HotSpot> activeButtons; //buttons currently drawn and receiving mouse focus
    /**
     * Set at class load from the applet size. resizeMenu recomputes both after a resize.
     */
    public static int scrCenter = JaltaroApplet.WIDTH / 2;
    public static int thirdHeight = JaltaroApplet.HEIGHT / 3;
    public static int bigbuttonWidth = 200;
    int bigbuttonHeight = 150;
    int buttonSpacing = 60;
    int defaultWidth = 80;
    int defaultHeight = 60;
    int smallbuttonWidth = 200;
    int smallbuttonHeight = 128;
    private int squareButtonwh = 128;
    private int smallSquareButtonwh = 64;
    //start menu
    public HotSpot[] playerNameButton; //get names
    public HotSpot[] playerCarButton; //cars
    public HotSpot localGameButton;
    public HotSpot onePlayerButton;
    public HotSpot twoPlayerButton;
    public HotSpot threePlayerButton;
    public HotSpot fourPlayerButton;
    public HotSpot localSettingsButton;

    public HotSpot chooseCarPlayerOneRightButton; //choose subvehicle for each player
    public HotSpot chooseCarPlayerOneLeftButton;
    public HotSpot chooseCarPlayerTwoRightButton; //choose subvehicle for each player
    public HotSpot chooseCarPlayerTwoLeftButton;
    public HotSpot trackChoiceButtonRight;
    public HotSpot trackChoiceButtonLeft;
    public HotSpot[] trackChoice;
    public HotSpot soundsOnOffButton;
    TrackSelection trackSelector; //selecting tracks in local game pre race menu
    public HotSpot startRaceButton; //start the race!
    public HotSpot networkGameButton;
    public HotSpot networkSettingsButton;
    public HotSpot tournamentButton;
    public HotSpot singleRaceButton;
    public HotSpot realRaceButton;
    public HotSpot playRaceButton;
    public HotSpot privateRaceButton;
    public HotSpot settingsButton;
    public HotSpot carColorButton;
    public HotSpot assignControlsPlayerOneButton;
    public HotSpot assignControlsPlayerTwoButton;
    public HotSpot resetSettingsButton;
    public HotSpot saveSettingsButton;
    public HotSpot screenSizeLarger;
    public HotSpot screenSizeSmaller;
    public HotSpot soundButton;
    public HotSpot backButton;//back from settings
    public Vector<HotSpot> filmstrip; //filmstrip animation images
    public Image emptyKey;
    public int emptyKeyWidth;
    public int emptyKeyHeight;
    public int emptyKeyP1PositionX;
    public int emptyKeyP1PositionY;
    public int emptyKeyP2PositionX;
    public int emptyKeyP2PositionY;
    public Image background;
    public int backgrndScrollerX = 0;
    public int backgrndScrollerY = 0;
    public int backgrndWidth; // size of tile background
    public int backgrndHeight;
    private SoundMan sm;
    public ResultsScreen results;

    public Menu(ImageLoader il, SimpleFont font, SoundMan sm) {
        Console.print("Load Menu");
        // Must exist before loadStartMenu, which adds buttons to it.
        activeButtons = new Vector<HotSpot>(); // vector that holds currently drawn and active hotspot objects
        //the menu load all the initial image buttons into array list that can then be drawn and removed from view as needed
        Console.print("Load Menu BackGround");
        loadMenuBackGround(il);
        Console.print("Load StartMenu");
        loadStartMenu(il);
        Console.print("Load LocalMenu");
        loadLocalMenu(il);
        Console.print("Load SettingsMenu");
        loadSettingsMenu(il);
        Console.print("Load PreRace Menu");
        loadLocalPreRaceMenu(il);

        Console.print("Load Sounds if sm !null");
        // If sm or font is null, the field stays null. Click handling and mute() call sm, and
        // drawMenu calls font, with no check.
        if (sm != null) {
            this.sm = sm;
        }
        if (font == null) {
            Console.print("no font for menu!");
        } else {
            this.font = font;
        }
        Console.print("ACTIVATE TRACKCHOICE");
        // Track choices are read into a new selector that replaces the one made in
        // loadLocalPreRaceMenu.
        Track track = new Track(); //can't be new..., only need one copy...
        trackSelector = new TrackSelection();
        trackSelector.getTrackChoices(track);

        // Runs last because it positions every button, and the load methods must have created them
        // all first.
        resizeMenu();
        //deal with this a different way? @todo, screen resize changes? affects?
        // what happens e.g. if screen size changes after menu loads the buttons?

    }

    public void loadMenuBackGround(ImageLoader il) {
//load initial menu background to be repeated, later include sizes, colors, shapes etc
        background = il.getImage("/background/greentile.png");
        backgrndHeight = background.getHeight(null);
        backgrndWidth = background.getWidth(null);
    }

    public void loadStartMenu(ImageLoader il) {
        localGameButton = new HotSpot();
        localGameButton.setImage(il.getImage("/buttons/localGame_default.png"), 1);
        localGameButton.setSize(bigbuttonWidth, bigbuttonHeight);
        localGameButton.setName("localGame");

        networkGameButton = new HotSpot();
        networkGameButton.setImage(il.getImage("/buttons/netGame_default.png"), 1);
        networkGameButton.setSize(bigbuttonWidth, bigbuttonHeight);
        networkGameButton.setName("networkGame");
        // Makes the start menu clickable from construction on, before activateStartMenu is ever
        // called. That call adds both buttons again, so they then appear twice.
        activeButtons.add(networkGameButton);
        activeButtons.add(localGameButton);

        screenSizeLarger = new HotSpot();
        screenSizeLarger.setImage(il.getImage("/buttons/screenbigF6_default.png"), 1);
        screenSizeLarger.setSize(smallSquareButtonwh, smallSquareButtonwh);
        screenSizeLarger.setName("larger");

        screenSizeSmaller = new HotSpot();
        screenSizeSmaller.setImage(il.getImage("/buttons/screensmallF5_default.png"), 1);
        screenSizeSmaller.setSize(smallSquareButtonwh, smallSquareButtonwh);
        screenSizeSmaller.setName("smaller");

        soundsOnOffButton = new HotSpot();
        // Slot 1 is the unmuted icon and slot 2 the muted one. mute() swaps between them, so the
        // shown icon follows sm only if sm starts unmuted.
        soundsOnOffButton.setImage(il.getImage("/buttons/nuotti_green_music_on.png"), 1); // audio on green
        soundsOnOffButton.setImage(il.getImage("/buttons/nuotti_red_music_off.png"), 2); // audio off red
        soundsOnOffButton.setSize(30, 30);
        soundsOnOffButton.setName("mute");
    }

    public void loadLocalMenu(ImageLoader il) {
        onePlayerButton = new HotSpot();
        onePlayerButton.setImage(il.getImage("/buttons/localmenu/OnePlayer_default.png"), 1);
        onePlayerButton.setSize(bigbuttonWidth, bigbuttonHeight);
        onePlayerButton.setName("onePlayerGame");

        twoPlayerButton = new HotSpot();
        twoPlayerButton.setImage(il.getImage("/buttons/localmenu/TwoPlayer_default.png"), 1);
        twoPlayerButton.setSize(bigbuttonWidth, bigbuttonHeight);
        twoPlayerButton.setName("twoPlayerGame");

        localSettingsButton = new HotSpot();
        localSettingsButton.setImage(il.getImage("/buttons/localmenu/settings_default.png"), 1);
        localSettingsButton.setSize(smallbuttonWidth, smallbuttonHeight);
        localSettingsButton.setName("localSettings");

        backButton = new HotSpot();
        backButton.setImage(il.getImage("/buttons/backArrow_default.png"), 1);
        backButton.setSize(squareButtonwh, squareButtonwh);
        backButton.setName("back");
    }

    public void loadSettingsMenu(ImageLoader il) {
        assignControlsPlayerOneButton = new HotSpot();
        assignControlsPlayerOneButton.setImage(il.getImage("/buttons/settings/controlsP1_default.png"), 1);
        assignControlsPlayerOneButton.setSize(smallbuttonWidth, smallbuttonHeight);
        assignControlsPlayerOneButton.setName("controlsP1");

        assignControlsPlayerTwoButton = new HotSpot();
        assignControlsPlayerTwoButton.setImage(il.getImage("/buttons/settings/controlsP2_default.png"), 1);
        assignControlsPlayerTwoButton.setSize(smallbuttonWidth, smallbuttonHeight);
        assignControlsPlayerTwoButton.setName("controlsP2");

        resetSettingsButton = new HotSpot();
        resetSettingsButton.setImage(il.getImage("/buttons/settings/reset_default.png"), 1);
        resetSettingsButton.setSize(smallbuttonWidth, smallbuttonHeight);
        resetSettingsButton.setName("resetSettings");

        saveSettingsButton = new HotSpot();
        saveSettingsButton.setImage(il.getImage("/buttons/settings/saveSettings_default.png"), 1);
        saveSettingsButton.setSize(smallbuttonWidth, smallbuttonHeight);
        saveSettingsButton.setName("saveSettings");

//load the blank keyboard images and put them over the top of the settings menu
        emptyKey = il.getImage("/buttons/blankbuttons/blank_key.png"); //load the blank key images
        emptyKeyHeight = emptyKey.getHeight(null);
        emptyKeyWidth = emptyKey.getWidth(null);

    }
    //menu order, start, local or network,
    //local: select/name/configur players, select track, race/laps, startrace
    //network, later

    public void loadLocalPreRaceMenu(ImageLoader il) {

        trackSelector = new TrackSelection();
        Console.print("need reload for menu at some point to get players?!");
        trackChoiceButtonLeft = new HotSpot();
        trackChoiceButtonLeft.setImage(il.getImage("/buttons/button_left_default.png"), 1);
        trackChoiceButtonLeft.setSize(defaultWidth, defaultHeight);
        trackChoiceButtonLeft.setName("left");

        trackChoiceButtonRight = new HotSpot();
        trackChoiceButtonRight.setImage(il.getImage("/buttons/button_right_default.png"), 1);
        trackChoiceButtonRight.setSize(defaultWidth, defaultHeight);
        trackChoiceButtonRight.setName("right");

        // The array is sized from this selector. The constructor later replaces trackSelector, and
        // every loop over trackChoice uses the new selector's numSelectionsShown, so the two
        // counts must agree.
        trackChoice = new HotSpot[trackSelector.numSelectionsShown];

        for (int i = 0; i < trackSelector.numSelectionsShown; i++) {
            //need to have graphics change when pressed or highlighted, need to get mouse event for hotspot
            trackChoice[i] = new HotSpot();
            trackChoice[i].setImage(il.getImage("/buttons/blankbuttons/button_blue_base_default.png"), 1); //use default for all to start?
            trackChoice[i].setSize(bigbuttonWidth, bigbuttonHeight);
            // Only the digit after "track" is read back on click, so the index must stay
            // single-digit.
            trackChoice[i].setName("track" + i); //index is read back from the name on click

        }

    }

    public void activateStartMenu() {
//activates and draws the primary start menu set
        //add to buttons to be drawn & checked for mouse pressed status
        activeButtons.add(networkGameButton);
        activeButtons.add(localGameButton);
        activeButtons.add(soundsOnOffButton);
    }

    public void activateLocalMenu() {
        activeButtons.add(onePlayerButton);
        activeButtons.add(twoPlayerButton);
        activeButtons.add(backButton);
        activeButtons.add(localSettingsButton);
        activeButtons.add(soundsOnOffButton);

    }

    public void activateRaceResultsMenu() {
        activeButtons.add(backButton);
    }

    public void activateLocalPreRaceMenu() {
        // Cleared first because the other activate methods only append. Calling them without
        // clearing leaves duplicates that are drawn and hit-tested twice.
        activeButtons.removeAllElements();//clean out old buttons on each refresh to get the gui update
        for (int i = 0; i < trackSelector.numSelectionsShown; i++) {
            activeButtons.add(trackChoice[i]);
            Console.print("adding trackchoice buttons: " + i);
        }
        if (trackSelector.leftArrow) {
            activeButtons.add(trackChoiceButtonLeft);
        }
        if (trackSelector.rightArrow) {
            activeButtons.add(trackChoiceButtonRight);
            Console.print("right arrow should be visible");
        }
        activeButtons.add(soundsOnOffButton);
        activeButtons.add(backButton);
        Console.print("activate, buttons size now: " + activeButtons.size());
    }

    /**
     * Rebuilds the visible list after a page change so the left and right arrows follow
     * trackSelector's flags.
     */
    public void refreshTrackSelection() {
//track page changed left or right refresh the on screen objects
        activeButtons.removeAllElements();//clean out old buttons on each refresh to get the gui update
        for (int i = 0; i < trackSelector.numSelectionsShown; i++) {
            activeButtons.add(trackChoice[i]);
        }

        if (trackSelector.leftArrow) {
            activeButtons.add(trackChoiceButtonLeft);
        }
        if (trackSelector.rightArrow) {
            activeButtons.add(trackChoiceButtonRight);
        }
        activeButtons.add(soundsOnOffButton);
        activeButtons.add(backButton);

    }

    public void activateSettingsMenu() {
        activeButtons.add(assignControlsPlayerTwoButton);
        activeButtons.add(assignControlsPlayerOneButton);
        activeButtons.add(backButton);
        activeButtons.add(soundsOnOffButton);
    }

    public void resizeMenu() {

        scrCenter = JaltaroApplet.WIDTH / 2;
        thirdHeight = JaltaroApplet.HEIGHT / 3;//create updated menu positions on resize
        // The two big buttons sit buttonSpacing apart around the center. For a width of 800,
        // scrCenter is 400, the local button spans 170 to 370 and the network button 430 to 630.
        localGameButton.setPosition(scrCenter - buttonSpacing / 2 - bigbuttonWidth, thirdHeight);
        networkGameButton.setPosition(scrCenter + buttonSpacing / 2, thirdHeight);
        backButton.setPosition(0 + buttonSpacing / 2, 0 + buttonSpacing / 2);

        screenSizeLarger.setPosition(JaltaroApplet.WIDTH - 2 * (smallSquareButtonwh), JaltaroApplet.HEIGHT - (smallSquareButtonwh));
        screenSizeSmaller.setPosition(JaltaroApplet.WIDTH - (smallSquareButtonwh), JaltaroApplet.HEIGHT - (smallSquareButtonwh));

        // These use the full buttonSpacing on each side, a 120 gap. With scrCenter 400 the
        // one-player button starts at 140 and the two-player button at 460.
        onePlayerButton.setPosition(scrCenter - buttonSpacing - bigbuttonWidth, thirdHeight);
        twoPlayerButton.setPosition(scrCenter + buttonSpacing, thirdHeight);

        localSettingsButton.setPosition(scrCenter - smallbuttonWidth / 2, 2 * thirdHeight);

        saveSettingsButton.setPosition(scrCenter + buttonSpacing, 2 * thirdHeight);
        resetSettingsButton.setPosition(scrCenter - buttonSpacing - smallbuttonWidth, 2 * thirdHeight);
        assignControlsPlayerTwoButton.setPosition(scrCenter + buttonSpacing, thirdHeight);
        assignControlsPlayerOneButton.setPosition(scrCenter - buttonSpacing - smallbuttonWidth, thirdHeight);

        // X is the center of the middle key column. For scrCenter 400, P1 is at 400-60-100 = 240
        // and P2 at 560. Y is half of thirdHeight: 100 for a height of 600.
        emptyKeyP1PositionX = scrCenter - buttonSpacing - smallbuttonWidth / 2;
        emptyKeyP1PositionY = thirdHeight - thirdHeight / 2;
        emptyKeyP2PositionX = scrCenter + buttonSpacing + smallbuttonWidth / 2;
        emptyKeyP2PositionY = thirdHeight - thirdHeight / 2;


        soundsOnOffButton.setPosition(JaltaroApplet.WIDTH - 50, 20);

        // In track selection the visible list is rebuilt as well. Positions live on the HotSpot
        // objects, so it does not matter that they are set afterwards.
        if (Engine.state == EngineState.STATE_LOCAL_TRACK_AND_CAR_SELECTION) { // local track selection
            refreshTrackSelection();
        }
        // Track slots are centred, each 200 wide. With scrCenter 400 and three slots they cover
        // 100 to 700, and the right arrow goes at 700.
        int choicestartX = scrCenter - trackSelector.numSelectionsShown * bigbuttonWidth / 2;
        // Stays 0 when trackChoice is null or no slots are shown, which puts the right arrow at
        // the left edge.
        int choiceendX = 0; // need to know for positioning next to the last one!!!
        if (trackChoice != null) // to handle the resize before the hotspot choices have been made
        {
            for (int i = 0; i < trackSelector.numSelectionsShown; i++) {
                trackChoice[i].setPosition(choicestartX, 2 * thirdHeight);
                choicestartX += bigbuttonWidth;
                choiceendX = choicestartX;
            }
        }
        // Reset because the loop advanced it. The left arrow sits one defaultWidth (80) left of
        // the first slot.
        choicestartX = scrCenter - trackSelector.numSelectionsShown * bigbuttonWidth / 2;
        trackChoiceButtonLeft.setPosition(choicestartX - defaultWidth, 2 * thirdHeight);
        trackChoiceButtonRight.setPosition(choiceendX, 2 * thirdHeight);// need to know where the last one fit!!!
        Console.print("buttonleftX: " + (choicestartX - defaultWidth) + ", rightx: " + choiceendX);
    }

    public void drawMenu(Graphics g) {
        //menu in different states, acts a bit like engine states??, no movement, no pausing, sub menus??

        //how do states carry across menus and the back button affects things??
        //levels of backs?? what state ^^ not sure, how could save the last few states or groups??????????

        //draw main menu
        drawBackGround(g);

        try {
            // Indexed access with a null check, and the NPE catch only logs, so one bad entry does
            // not stop the background and titles from drawing.
            for (int i = 0; i < activeButtons.size(); i++) {
                if (activeButtons.elementAt(i)!=null) {
                    activeButtons.elementAt(i).paint(g);
                }
            }


        } catch (NullPointerException e) {
            Console.print("null pointer?? " + e);
        }

        if (Engine.state == EngineState.STATE_MAIN_MENU || Engine.state == EngineState.STATE_LOCAL_GAME_MENU) {
            // start menu or local number of players menu
            font.PrintString(g, JaltaroApplet.WIDTH / 2, thirdHeight - thirdHeight / 2, "Jaltaro N Slides 2", SimpleFont.HCENTER, SimpleFont.BOTTOM);
            drawControls(g);
            // The start and local menus recover from an emptied list by reactivating on the next
            // frame.
            if (activeButtons.size()==0) {
                //@todo check out why the menu setup gets removed but not re-added!!!
                // need to figure this out, but still need to find when menu setup vector gets wash?!
                // potentially = when going to raceresults screen & back again???
                if (Engine.state == EngineState.STATE_MAIN_MENU) {
                    activateStartMenu();//@todo-level fix
                }
                if (Engine.state == EngineState.STATE_LOCAL_GAME_MENU) {
                    activateLocalMenu();//@todo-level fix
                }
            }
        }

        if (Engine.state == EngineState.STATE_LOCAL_SETTINGS) {
            //players clicks on settings menu
            //draw the keyboard options
            drawControls(g);
            font.PrintString(g, JaltaroApplet.WIDTH / 2, thirdHeight - thirdHeight / 2,
                    "Jaltaro N Slides 2", SimpleFont.HCENTER, SimpleFont.BOTTOM);
        }

        if (Engine.state == EngineState.STATE_LOCAL_TRACK_AND_CAR_SELECTION) {
//draw local game prerace menu setup
            font.PrintString(g, JaltaroApplet.WIDTH / 2, thirdHeight - thirdHeight / 2,
                    "Jaltaro N Slides 2", SimpleFont.HCENTER, SimpleFont.BOTTOM);
            // Precondition: offset + numSelectionsShown must not exceed trackNames' size, or
            // elementAt throws out of the draw call. Each name is drawn at its slot's center.
            for (int i = 0; i < trackSelector.numSelectionsShown; i++) {
                Point xy = trackChoice[i].getPosition();
                Point size = trackChoice[i].getSize();
                font.PrintString(g, xy.x + size.x / 2, xy.y + size.y / 2,
                        trackSelector.trackNames.elementAt(trackSelector.offset + i), SimpleFont.HCENTER, SimpleFont.BOTTOM);
            }
            font.PrintString(g, JaltaroApplet.WIDTH / 2, thirdHeight - thirdHeight / 2 + 30, "Track Selection", SimpleFont.HCENTER, SimpleFont.BOTTOM);

        }

        if (Engine.state == EngineState.STATE_RACE_RESULTS) {
            //race results screen
            Console.print("drawing results?");
            // Results stay unset until a race ends. A null only logs, and the frame still shows
            // the background and any back button.
            if (results == null) {
                Console.print("results is null!");
            } else {
                results.drawResults(g);
            }
            Console.print("finished");
        }

    }

    public void drawControls(Graphics g) {
        // Keyboard layout per player: up key on top, and down below it with left and right on
        // either side. The position fields hold the middle column's center, so each image is
        // shifted left by half a key width.
        g.drawImage(emptyKey, emptyKeyP1PositionX - emptyKeyWidth / 2, emptyKeyP1PositionY, null);//arrow up
        font.PrintChar(g, emptyKeyP1PositionX, emptyKeyP1PositionY + emptyKeyHeight / 2, ControlInterface.P1_UP, SimpleFont.HCENTER, SimpleFont.VCENTER);// draw the vanilla key control name
        g.drawImage(emptyKey, emptyKeyP1PositionX - emptyKeyWidth / 2, emptyKeyP1PositionY + emptyKeyHeight, null);//arrow down
        font.PrintChar(g, emptyKeyP1PositionX, emptyKeyP1PositionY + emptyKeyHeight + emptyKeyHeight / 2, ControlInterface.P1_DOWN, SimpleFont.HCENTER, SimpleFont.VCENTER);// draw the vanilla key control name
        g.drawImage(emptyKey, emptyKeyP1PositionX - emptyKeyWidth / 2 - emptyKeyWidth, emptyKeyP1PositionY + emptyKeyHeight, null);//arrow left
        font.PrintChar(g, emptyKeyP1PositionX - emptyKeyWidth, emptyKeyP1PositionY + emptyKeyHeight + emptyKeyHeight / 2, ControlInterface.P1_LEFT, SimpleFont.HCENTER, SimpleFont.VCENTER);// draw the vanilla key control name
        g.drawImage(emptyKey, emptyKeyP1PositionX - emptyKeyWidth / 2 + emptyKeyWidth, emptyKeyP1PositionY + emptyKeyHeight, null);//arrow right
        font.PrintChar(g, emptyKeyP1PositionX + emptyKeyWidth, emptyKeyP1PositionY + emptyKeyHeight + emptyKeyHeight / 2, ControlInterface.P1_RIGHT, SimpleFont.HCENTER, SimpleFont.VCENTER);// draw the vanilla key control name

        g.drawImage(emptyKey, emptyKeyP2PositionX - emptyKeyWidth / 2, emptyKeyP2PositionY, null);//arrow up
        font.PrintChar(g, emptyKeyP2PositionX, emptyKeyP2PositionY + emptyKeyHeight / 2, ControlInterface.P2_UP, SimpleFont.HCENTER, SimpleFont.VCENTER);// draw the vanilla key control name
        g.drawImage(emptyKey, emptyKeyP2PositionX - emptyKeyWidth / 2, emptyKeyP2PositionY + emptyKeyHeight, null);//arrow down
        font.PrintChar(g, emptyKeyP2PositionX, emptyKeyP2PositionY + emptyKeyHeight + emptyKeyHeight / 2, ControlInterface.P2_DOWN, SimpleFont.HCENTER, SimpleFont.VCENTER);// draw the vanilla key control name
        g.drawImage(emptyKey, emptyKeyP2PositionX - emptyKeyWidth / 2 - emptyKeyWidth, emptyKeyP2PositionY + emptyKeyHeight, null);//arrow left
        font.PrintChar(g, emptyKeyP2PositionX - emptyKeyWidth, emptyKeyP2PositionY + emptyKeyHeight + emptyKeyHeight / 2, ControlInterface.P2_LEFT, SimpleFont.HCENTER, SimpleFont.VCENTER);// draw the vanilla key control name
        g.drawImage(emptyKey, emptyKeyP2PositionX - emptyKeyWidth / 2 + emptyKeyWidth, emptyKeyP2PositionY + emptyKeyHeight, null);//arrow right
        font.PrintChar(g, emptyKeyP2PositionX + emptyKeyWidth, emptyKeyP2PositionY + emptyKeyHeight + emptyKeyHeight / 2, ControlInterface.P2_RIGHT, SimpleFont.HCENTER, SimpleFont.VCENTER);// draw the vanilla key control name

    }

    public void scrollBackGround(Vector2 vec) {//move up and down left and left
        // A step bigger than one tile on either axis is ignored rather than scrolled.
        if (vec.getX() > backgrndWidth || vec.getY() > backgrndHeight
                || vec.getX() < -backgrndWidth || vec.getY() < -backgrndHeight) {
            // command too fast for the background, no screen scrolling
        } else {
            // Moves against the vector at 1.5 times its size. The compound assignment truncates
            // back to int, so -3 moves the background by 4, not 4.5.
            backgrndScrollerX -= vec.getX() * 1.5;//@todo, variable change for tweaking, viewpoint or something?
            backgrndScrollerY -= vec.getY() * 1.5;

            // Wraps by one tile to keep the offset within one tile of zero. With width 64, an
            // offset of 66 becomes 2. A single step is at most 1.5 tiles, so one correction is
            // enough.
            if (backgrndScrollerX > backgrndWidth) {
                backgrndScrollerX -= backgrndWidth;
            }
            if (backgrndScrollerY > backgrndHeight) {
                backgrndScrollerY -= backgrndHeight;
            }
            if (backgrndScrollerX < -backgrndWidth) {
                backgrndScrollerX += backgrndWidth;
            }
            if (backgrndScrollerY < -backgrndHeight) {
                backgrndScrollerY += backgrndHeight;
            }
        }
    }

    /**
     * Image sizes must be positive. A width or height of 0 makes the loop bounds divide by zero.
     */
    public void drawBackGround(Graphics g) {
        //tile the background image over the whole screen, offset by the scroller
        int tileW = background.getWidth(null);
        int tileH = background.getHeight(null);
        // The range starts at -1 and goes two past the screen's tile count, so an offset of up to
        // one tile either way still leaves no gap. For an 800-wide screen and 64-wide tiles, i
        // runs -1 to 13.
        for (int i = -1; i < JaltaroApplet.WIDTH / tileW + 2; i++) {
            for (int j = -1; j < JaltaroApplet.HEIGHT / tileH + 2; j++) {
                g.drawImage(background, tileW * i + backgrndScrollerX, tileH * j + backgrndScrollerY, null);
            }
        }
    }

    /**
     * Updates hover state on every visible button. Unlike drawMenu, null entries are not skipped.
     */
    public void menuMouseAndButtonGraphics(MouseEvent evt) {
        int curX = evt.getX();
        int curY = evt.getY();
        for (int i = 0; i < activeButtons.size(); i++) {
            activeButtons.elementAt(i).checkMouseOver(curX, curY); //looks through for mouseover based on currently state & buttons
        }


    }

    /**
     * Menu actions run on release. mouseClicked is empty, so each click acts only once.
     */
    public void mouseReleased(MouseEvent evt) {
        doMouseClick(evt);
    }

    public void mouseClicked(MouseEvent evt) {
    }

    /**
     * Handlers below clear and refill activeButtons while iterator i is still walking it. The
     * Vector iterator is fail-fast, so its next step throws ConcurrentModificationException, and
     * the empty catch in each case is what ends the loop after a button has switched menus.
     */
    public void doMouseClick(MouseEvent evt) {
        //apply mouse events based on current state
        int curX = evt.getX();
        int curY = evt.getY();
        Iterator<HotSpot> i = activeButtons.iterator();
        switch (Engine.state) {
            case EngineState.STATE_MAIN_MENU: // start menu
                try {
                    //main menu check determines if single or network
                    while (i.hasNext()) {//for some reason the button gets removed from array????
                        HotSpot hs = i.next();
                        // The press graphic is set for any mouse button over a hotspot. Only
                        // button 1, the left button, triggers actions.
                        if (hs.checkMouseOver(curX, curY)) {//look for clicks on buttons that are currently visible in the active button list
                            hs.setMousePressed();
                            if (evt.getButton() == MouseEvent.BUTTON1) { //left click
                                // Names are compared with ==, which checks references. It matches
                                // only because setName and these checks both use string literals,
                                // which the JVM interns. A name built at runtime would never
                                // match, which is why track buttons are found with contains.
                                if (hs.name == "mute") {
                                    mute();
                                }
                                if (hs.name == "localGame") {
                                    sm.playSound("plik");
                                    Engine.state = EngineState.STATE_LOCAL_GAME_MENU; //change state, redraw aspects of menu
                                    activeButtons.removeAllElements();
                                    activateLocalMenu();
                                }
                                if (hs.name == "networkGame") {
                                    sm.playSound("plik");
                                    Engine.state = EngineState.STATE_MULTIPLAYER_LOBBY; // network menu
                                }

                            }
                        }
                    }
                } catch (ConcurrentModificationException e) {
                }
                break;
            case EngineState.STATE_LOCAL_GAME_MENU: // local menu, number of players
                Console.print("state local game");
                // Refills the local menu if the list was emptied. Iterator i was created before
                // this add, so the loop then throws ConcurrentModificationException and handles no
                // button for this click.
                if (activeButtons.size() == 0) {
                    activateLocalMenu();
                }

                try {
                    while (i.hasNext()) {
                        HotSpot hs = i.next();
                        if (hs.checkMouseOver(curX, curY)) {
                            hs.setMousePressed();
                            if (evt.getButton() == MouseEvent.BUTTON1) { //left click
                                if (hs.name == "mute") {
                                    mute();
                                }
                                if (hs.name == "onePlayerGame") {
                                    sm.playSound("plik");
                                    Console.print("state_local_num_players clicked");
                                    Engine.numPlayers = 1;
                                    // The pre-race buttons are activated before the state changes,
                                    // so the next frame already draws the track choices.
                                    activateLocalPreRaceMenu();
                                    Engine.state = EngineState.STATE_LOCAL_TRACK_AND_CAR_SELECTION;

                                }

                                if (hs.name == "twoPlayerGame") {
                                    sm.playSound("plik");
                                    Console.print("state_local_num_players clicked");
                                    Engine.numPlayers = 2;
                                    activateLocalPreRaceMenu();
                                    Engine.state = EngineState.STATE_LOCAL_TRACK_AND_CAR_SELECTION;

                                }
                                if (hs.name == "back") {
                                    sm.playSound("plik");
                                    Console.print("back");
                                    Engine.state = EngineState.STATE_MAIN_MENU;
                                    activeButtons.removeAllElements();
                                    activateStartMenu();
                                }
                                if (hs.name == "localSettings") {
                                    sm.playSound("plik");
                                    Engine.state = EngineState.STATE_LOCAL_SETTINGS;
                                    activeButtons.removeAllElements();
                                    activateSettingsMenu();

                                }
                            }
                        }

                    }
                } catch (ConcurrentModificationException e) {//this sometimes blows, need to figure out why?
                }
                break;

            case EngineState.STATE_LOCAL_SETTINGS: // local settings menu
                try {
                    while (i.hasNext()) {
                        HotSpot hs = i.next();
                        if (hs.checkMouseOver(curX, curY)) {
                            hs.setMousePressed();
                            if (evt.getButton() == MouseEvent.BUTTON1) { //left click
                                if (hs.name == "mute") {
                                    mute();
                                }
                                if (hs.name == "back") {
                                    Console.print("back");
                                    sm.playSound("plik");
                                    Engine.state = EngineState.STATE_LOCAL_GAME_MENU;
                                    activeButtons.removeAllElements();
                                    activateLocalMenu();
                                }
                            }
                        }

                    }
                } catch (ConcurrentModificationException e) {
                }

                break;

            case EngineState.STATE_LOCAL_TRACK_AND_CAR_SELECTION: // local track selection
                try {
                    Console.print("state_local_trackselect_mouseclicked");
                    while (i.hasNext()) {
                        HotSpot hs = i.next();
                        if (hs.checkMouseOver(curX, curY)) {
                            Console.print("found button:" + hs.name);
                            hs.setMousePressed();
                            if (evt.getButton() == MouseEvent.BUTTON1) { //left click
                                if (hs.name == "mute") {
                                    mute();
                                }
                                if (hs.name.contains("track")) {
                                    sm.playSound("plik");
                                    // "track" is five characters, so charAt(5) is the first digit
                                    // of the index set in loadLocalPreRaceMenu. Only one digit is
                                    // read, so this holds for indexes 0 to 9. No other button name
                                    // may contain "track".
                                    char c = hs.name.charAt(5);
                                    String num = String.valueOf(c);
                                    int numberVal = Integer.parseInt(num);
                                    Console.print("track button " + numberVal + ", offset " + trackSelector.offset);
                                    try {
                                        // The list index is the on-screen slot plus the page
                                        // offset. With offset 3, slot 1 picks entry 4. An index
                                        // past the end is caught and only logged, and
                                        // selectedTrack keeps its earlier value.
                                        TrackSelection.selectedTrack = trackSelector.trackNamesWithExtensions.elementAt(numberVal + trackSelector.offset);
                                    } catch (Exception e) {
                                        Console.print("no track??");
                                    }
                                    if (TrackSelection.selectedTrack == null) {
                                        Console.print("null selectedTrack");
                                    }
                                    if (trackSelector.trackNamesWithExtensions == null) {
                                        Console.print("null selectedTrack");

                                    }
                                    Console.print("selected track name " + TrackSelection.selectedTrack);
                                    Engine.state = EngineState.STATE_LOADING_TRACK; // pre race
                                    // Leaves the list empty for the pre-race state. No button
                                    // stays clickable there.
                                    activeButtons.removeAllElements(); //get rid of track selection buttons when track chosen
                                }
                                if (hs.name == "left") {
                                    sm.playSound("plik");
                                    trackSelector.moveLeft();
                                    refreshTrackSelection();
                                }
                                if (hs.name == "right") {
                                    sm.playSound("plik");
                                    trackSelector.moveRight();
                                    refreshTrackSelection();
                                }
                                if (hs.name == "back") {
                                    sm.playSound("plik");
                                    Console.print("back");
                                    Engine.state = EngineState.STATE_LOCAL_GAME_MENU;
                                    activeButtons.removeAllElements();
                                    activateLocalMenu();
                                }
                            }
                        }
                    }
                } catch (ConcurrentModificationException e) {
                }

                break;

            case EngineState.STATE_RACE_RESULTS: // race results
                try {
                    while (i.hasNext()) {
                        // The back button is added by activateRaceResultsMenu. It returns to the
                        // local menu.
                        HotSpot hs = i.next();
                        if (hs.checkMouseOver(curX, curY)) {
                            hs.setMousePressed();
                            if (evt.getButton() == MouseEvent.BUTTON1) { //left click
                                if (hs.name == "back") {
                                    Console.print("back");
                                    Engine.state = EngineState.STATE_LOCAL_GAME_MENU;
                                    activeButtons.removeAllElements();
                                    activateLocalMenu();
                                    // Going back from results drops the finished race's model
                                    // along with the results screen buttons.
                                    Engine.nullModel();//null the current model

                                }
                            }
                        }
                    }

                } catch (ConcurrentModificationException e) {
                }

                break;

            default:
                break;
        }
    }
 /**
  * Toggles sound and swaps the icon in both branches to keep them in step. The click sound plays
  * only after unmuting, so muting stays silent.
  */
 public void mute(){
        if (sm.getMute()) {
            sm.setMute(false);//unmute
            sm.playSound("plik");
            soundsOnOffButton.swapImage();
        } else {
            sm.setMute(true);//set state muted to true
            soundsOnOffButton.swapImage();
        }
            }

}
