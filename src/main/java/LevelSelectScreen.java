/**
 * Shows a panel for entering a name and choosing a type and a variant, with a preview figure built
 * from head, torso and leg animation sets. handleInput moves rowIndex with key slots or taps, and
 * changes typeIndex or variantIndex with left/right slots or repeat taps. drawLevelSelect reads
 * the same static indices to pick sets from the lookup tables filled in the static block. All
 * selection state is static, so it is shared by every instance. Confirming sends the name, the
 * type and the chosen head set id in one packet; back shows the game menu.
 */
public final class LevelSelectScreen extends Screen implements Listener {
  /**
   * getInstance creates the instance on first use, but the constructor is public too, and each new
   * instance resets the shared static fields.
   */
  private static LevelSelectScreen instance;

  private static MultiTapTextField nameField;
  private static int typeIndex;
  private static int variantIndex;
  private static int rowIndex;

  /**
   * Filled in the static block: head ids are indexed by [typeIndex][variantIndex], torso and leg
   * ids by typeIndex only, so their sizes bound the indices drawLevelSelect can use.
   */
  private static int[][] headSetIds;
  private static int[] torsoSetIds;
  private static int[] legSetIds;

  /**
   * Set only by tap handling, so a tap can be compared with the row that is already selected.
   */
  private int selectedRow = 0;

  private static final String logPrefix;

  public static LevelSelectScreen getInstance() {
    if (instance == null) {
      instance = new LevelSelectScreen();
    }
    return instance;
  }

  public LevelSelectScreen() {
    // On 128-wide screens the panel is 128x120 at the top; otherwise it is 170x190 and centred,
    // e.g. a 240x320 screen gives panelX (240-170)/2 = 35 and panelY (320-220)/2 = 50.
    if (GameState.screenWidth == 128) {
      GameData.setPanelSize(128, 120);
      GameData.panelX = (GameState.screenWidth - 128) / 2;
      GameData.panelY = 0;
    } else {
      GameData.setPanelSize(170, 190);
      GameData.panelX = (GameState.screenWidth - 170) / 2;
      GameData.panelY = (GameState.screenHeight - 220) / 2;
    }

    typeIndex = 1;

    nameField = new MultiTapTextField();
    nameField.title = Strings.nameLabel;
    nameField.posX = GameData.panelX + 45;
    nameField.posY = GameData.panelY + 62;
    nameField.width = 100;
    if (GameState.screenWidth == 128) {
      nameField.width = 60;
    }
    nameField.height = 26;
    nameField.active = true;
    nameField.setInputMode(0);

    typeIndex = 1;
    variantIndex = 0;

    // The ids 8000 and 8001 are the two cases onEvent handles; the left slot shows the name
    // field's erase command while row 0 is selected.
    this.rightCommand = new Widget(Strings.confirmLabel, this, 8000, null);
    this.centerCommand = new Widget(Strings.backLabel, this, 8001, null);

    this.leftCommand = nameField.eraseCommand;
  }

  public final void onShow() {
    // Initial choices come from frameCount, e.g. frameCount 13 gives typeIndex 1 and variantIndex
    // 1; the ranges 0-1 and 0-3 match the headSetIds dimensions.
    typeIndex = BaseCanvas.frameCount % 2;
    variantIndex = BaseCanvas.frameCount % 4;
    super.onShow();
  }

  /**
   * Raw keys go only to the name field and no superclass key handling is called; rows and values
   * change in handleInput through GameState.keysPressed.
   */
  public final void handleKey(int key) {
    nameField.handleKey(key);
  }

  public final void tick() {
    GameData.animTick++;
    // animTick wraps to 100 after passing screenWidth*3+100, e.g. 820 on a 240-wide screen, so it
    // reaches 821 and then becomes 100.
    if (GameData.animTick > GameState.screenWidth * 3 + 100) {
      GameData.animTick = 100;
    }
  }

  public final void handleInput() {
    // Slots 2 and 8 are the ones Scene.handleKey fills from its up and down codes; rowIndex wraps
    // around menuItems in both directions.
    if (GameState.keysPressed[2]) {
      rowIndex--;
      if (rowIndex < 0) {
        rowIndex = Strings.menuItems.length - 1;
      }
    }
    if (GameState.keysPressed[8]) {
      rowIndex++;
      if (rowIndex >= Strings.menuItems.length) {
        rowIndex = 0;
      }
    }
    // The name field is ticked only while its row is selected, and the erase command is restored
    // whenever the row is returned to.
    if (rowIndex == 0) {
      this.leftCommand = nameField.eraseCommand;
      nameField.tick();
    }
    // On row 1 the left command is cleared so no erase is shown; on row 2 it keeps whatever value
    // it had before.
    if (rowIndex == 1) {
      if (GameState.keysPressed[4]) {
        typeIndex--;
        if (typeIndex < 0) {
          typeIndex = Strings.typeNames.length - 1;
        }
      }
      if (GameState.keysPressed[6]) {
        typeIndex++;
        if (typeIndex > Strings.typeNames.length - 1) {
          typeIndex = 0;
        }
      }
      this.leftCommand = null;
    } else if (rowIndex == 2) {
      if (GameState.keysPressed[4]) {
        variantIndex--;
        if (variantIndex < 0) {
          variantIndex = Strings.variantNames[0].length - 1;
        }
      }
      if (GameState.keysPressed[6]) {
        variantIndex++;
        if (variantIndex > Strings.variantNames[0].length - 1) {
          variantIndex = 0;
        }
      }
    }
    // Without a tap, only key input is processed: the base handling runs, all input is cleared,
    // and the tap regions are never tested.
    if (!GameState.pointerTapped) {
      super.handleInput();
      GameState.clearPointer();
      GameState.clearKeys();
      return;
    }
    // Tap regions sit at fixed offsets 65, 106 and 150 below the panel top, each Screen.itemHeight
    // tall, and do not depend on rowSpacing.
    if (GameState.isPointerInside(GameData.panelX + 5, GameData.panelY + 65, GameData.panelWidth - 5,
        Screen.itemHeight)) {
      rowIndex = 0;
    }
    // Tapping an already selected row changes its value
    if (GameState.isPointerInside(GameData.panelX + 5, GameData.panelY + 106, GameData.panelWidth - 5,
        Screen.itemHeight)) {
      // The first tap on an unselected row only selects it; a repeat tap on row 1 steps typeIndex
      // backward, while a repeat tap on row 2 steps variantIndex forward.
      selectedRow = 1;
      if (selectedRow == rowIndex) {
        typeIndex--;
        if (typeIndex < 0) {
          typeIndex = Strings.typeNames.length - 1;
        }
      } else {
        rowIndex = 1;
      }
    }
    if (GameState.isPointerInside(GameData.panelX + 5, GameData.panelY + 150, GameData.panelWidth - 5,
        Screen.itemHeight)) {
      selectedRow = 2;
      if (selectedRow == rowIndex) {
        variantIndex++;
        if (variantIndex > Strings.variantNames[0].length - 1) {
          variantIndex = 0;
        }
      } else {
        rowIndex = 2;
      }
    }
    // Input is cleared after the taps are handled so the same press is not processed again on the
    // next update.
    super.handleInput();
    GameState.clearPointer();
    GameState.clearKeys();
  }

  public final void drawLevelSelect(ScaledGraphics g) {
    // step records the last stage reached; any exception skips the rest of the frame and prints
    // logPrefix followed by that stage number.
    int step = 0;
    try {
      GameState.drawBackground(g);
      step = 1;

      PanelRenderer.drawFramedPanel(GameData.panelX, GameData.panelY, GameData.panelWidth, GameData.panelHeight, g);

      // Label y is panelY + 70 + row*rowSpacing, e.g. row 2 on a wide screen lands at panelY +
      // 150.
      int rowSpacing = 40;
      if (GameState.screenWidth == 128) {
        rowSpacing = 20;
      }

      step = 2;
      // The head set depends on both indices, while the torso and leg sets depend on type alone;
      // an index outside a table throws and ends up in the catch.
      int headSetId = headSetIds[typeIndex][variantIndex];
      int torsoSetId = torsoSetIds[typeIndex];
      int legSetId = legSetIds[typeIndex];

      step = 3;

      AnimationSet headSet = GameData.animationSets[headSetId];
      AnimationSet torsoSet = GameData.animationSets[torsoSetId];
      AnimationSet legSet = GameData.animationSets[legSetId];

      int centerX = GameState.screenWidth / 2;
      int centerY = GameData.panelY + 50;

      step = 4;

      // Each part uses row 0 of Actor.poseOffsets: [part][0] picks the frame, [part][1] is added
      // to centerX and [part][2] is subtracted from centerY, each combined with fields of that
      // frame.
      FrameTable.drawFrame(g,
          headSet.frames[Actor.poseOffsets[0][0][0]].dx,
          centerX + Actor.poseOffsets[0][0][1] + headSet.frames[Actor.poseOffsets[0][0][0]].dy,
          centerY - Actor.poseOffsets[0][0][2] + headSet.frames[Actor.poseOffsets[0][0][0]].spriteIndex,
          0, 0);

      FrameTable.drawFrame(g,
          torsoSet.frames[Actor.poseOffsets[0][1][0]].dx,
          centerX + Actor.poseOffsets[0][1][1] + torsoSet.frames[Actor.poseOffsets[0][1][0]].dy,
          centerY - Actor.poseOffsets[0][1][2] + torsoSet.frames[Actor.poseOffsets[0][1][0]].spriteIndex,
          0, 0);

      FrameTable.drawFrame(g,
          legSet.frames[Actor.poseOffsets[0][2][0]].dx,
          centerX + Actor.poseOffsets[0][2][1] + legSet.frames[Actor.poseOffsets[0][2][0]].dy,
          centerY - Actor.poseOffsets[0][2][2] + legSet.frames[Actor.poseOffsets[0][2][0]].spriteIndex,
          0, 0);

      step = 5;

      int row = 0;
      while (row < Strings.menuItems.length) {
        if (rowIndex == row) {
          // Blinking arrows on both sides of the selected row
          FrameTable.drawFrame(g, 0x3DD, GameData.panelX + 10
                              + (BaseCanvas.frameCount % 7 > 3 ? 1 : 0), GameData.panelY + 76
                              + row * rowSpacing, 2, Anchors.center);
          FrameTable.drawFrame(g, 0x3DD, GameData.panelX + GameData.panelWidth - 15
                              - (BaseCanvas.frameCount % 7 > 3 ? 1 : 0), GameData.panelY + 76
                              + row * rowSpacing, 0, Anchors.center);
        }

        Fonts.font.drawString(g, Strings.menuItems[row], GameData.panelX + 20, GameData.panelY + 70
                             + row * rowSpacing, 0);

        row++;
      }

      step = 6;

      // Variant names come from the row for the current type, but handleInput wraps variantIndex
      // by the length of row 0.
      Fonts.font.drawString(g, Strings.typeNames[typeIndex], GameData.panelX + 90, GameData.panelY + 70
                           + 1 * rowSpacing, 2);

      Fonts.font.drawString(g, Strings.variantNames[typeIndex][variantIndex], GameData.panelX + 85,
                           GameData.panelY + 70 + 2 * rowSpacing, 2);

      step = 7;

      // The name field is painted after the labels, so it draws over them.
      nameField.paint(g);

      super.drawLevelSelect(g);
      g.setColor(0);
    } catch (Exception ex) {
      System.out.println(logPrefix + step);
    }
  }

  public final void onEvent(int eventId, Object data) {
    switch (eventId) {
      // The packet carries opcode -28, then byte -125, the name as UTF, typeIndex, and the head
      // set id from the table rather than the raw variantIndex; write exceptions are ignored and
      // the packet is still sent.
      case 8000: {
        PacketSender sender = PacketSender.getInstance();
        String name = nameField.getText();
        int type = typeIndex;
        int variant = headSetIds[typeIndex][variantIndex];
        Packet packet = new Packet((byte) -28);
        try {
          packet.data.writeByte(-125);
          packet.data.writeUTF(name);
          packet.data.writeByte(type);
          packet.data.writeByte(variant);
        } catch (Exception e) {
        }
        sender.connection.send(packet);
        break;
      }

      case 8001:
        GameMenuScreen.getInstance().show();
        break;
    }
  }

  static {
    String encoded = "";

    char[] stringChars = encoded.toCharArray();

    for (int i = 0; i < stringChars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 66;
          break;
        case 1:
          key = 72;
          break;
        case 2:
          key = 86;
          break;
        case 3:
          key = 36;
          break;
        default:
          key = 109;
          break;
      }
      stringChars[i] = (char) (stringChars[i] ^ key);
    }

    String decoded = new String(stringChars);

    char[] decodeChars = decoded.toCharArray();
    int index = 0;
    while (index < decodeChars.length) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 83;
          break;
        case 1:
          mask = 127;
          break;
        case 2:
          mask = 57;
          break;
        case 3:
          mask = 81;
          break;
        default:
          mask = 42;
          break;
      }
      decodeChars[index] = (char) (decodeChars[index] ^ mask);
      index++;
    }

    logPrefix = new String(decodeChars);

    // Example: type 1 with variant 3 gives head set 11, torso set 0 and leg set 1.
    headSetIds = new int[][] { { 2, 3, 4, 5 }, { 6, 7, 8, 11 } };
    torsoSetIds = new int[] { 9, 0 };
    legSetIds = new int[] { 10, 1 };
  }
}
