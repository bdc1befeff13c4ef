/** Static definition for a buildable structure type. */
public final class BuildingTemplate {
	public String label;

	public String[][] layout;

	/**
	 * Each sprite set indexes Game.animationSets; there is one per drawn layer.
	 */
	public int spriteSetOne;

	public int spriteSetTwo;

	public int spriteSetThree;

	/**
	 * Building gives types 13, 27 and 31 fixed art.
	 */
	public int typeCode;
}
