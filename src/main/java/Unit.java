/**
 * Each unit carries an icon frame id taken from a seven-entry table and a name. It holds either a
 * typeId, owner and selected flag, or a level and amount. reloadOwners and clearOwner walk
 * GameData.units, which must hold only Unit objects.
 */
public final class Unit
{
  public short iconId;
  public String name;
  public int typeId;
  public Actor owner;
  public int level;
  public int amount;
  public boolean selected;

  /**
   * An iconType outside 0 to 6 leaves iconId at 0. The owner is the player when typeId matches the
   * player's id; otherwise it comes from GameData.findActor.
   */
  public Unit(int typeId, byte iconType, String name, boolean selected)
  {
    this.typeId = typeId;
    this.selected = selected;
    switch (iconType)
    {
    case 0:
      this.iconId = 647;
      break;
    case 1:
      this.iconId = 1182;
      break;
    case 2:
      this.iconId = 1181;
      break;
    case 3:
      this.iconId = 643;
      break;
    case 4:
      this.iconId = 645;
      break;
    case 5:
      this.iconId = 676;
      break;
    case 6:
      this.iconId = 1119;
      break;
    }
    this.name = name;
    if (typeId == Actor.getPlayer().id)
    {
      this.owner = Actor.getPlayer();
    }
    else
    {
      this.owner = GameData.findActor(this.typeId);
    }
  }

  /**
   * Sets no typeId or owner, so typeId stays 0 and owner null; iconId uses the same table.
   */
  public Unit(byte iconType, int level, String name, int amount)
  {
    switch (iconType)
    {
    case 0:
      this.iconId = 647;
      break;
    case 1:
      this.iconId = 1182;
      break;
    case 2:
      this.iconId = 1181;
      break;
    case 3:
      this.iconId = 643;
      break;
    case 4:
      this.iconId = 645;
      break;
    case 5:
      this.iconId = 676;
      break;
    case 6:
      this.iconId = 1119;
      break;
    }
    this.name = name;
    this.level = level;
    this.amount = amount;
  }

  /**
   * Units whose typeId is the player's id keep their owner; every other unit is looked up again by
   * typeId.
   */
  public static void reloadOwners()
  {
    for (int i = 0; i < GameData.units.size(); i++)
    {
      Unit unit = (Unit)GameData.units.elementAt(i);
      if (unit.typeId != Actor.getPlayer().id)
        unit.owner = GameData.findActor(unit.typeId);
    }
  }

  /**
   * Stops at the first unit with this typeId, so later matching units keep their owner.
   */
  public static void clearOwner(int typeId)
  {
    for (int i = 0; i < GameData.units.size(); i++)
    {
      Unit unit = (Unit)GameData.units.elementAt(i);
      if (unit.typeId == typeId)
      {
        unit.owner = null;
        break;
      }
    }
  }
}
