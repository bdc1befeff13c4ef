/*
 * Wraps a map building, which is an Actor, around a shared static template table that must be
 * filled before any constructor runs. refresh picks an overlay effect animation (57 or 62) when
 * none is set. The choice depends on the player's stage, mission step, current task and the game's
 * target type, and refresh then always defers to Actor.refresh. paint draws template types 13, 31
 * and 27 as single frames. Other types get three layered sprite parts placed through
 * Actor.poseOffsets and mirrored by facing, then the overlay, the label and a selection marker.
 * resetOverlays clears every building's overlay so refresh can choose again.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A placed building on the map.
 * Draws its sprites, label, selection marker and overlay animation.
 */
public final class Building extends Actor
{
	public BuildingTemplate template;
	public static BuildingTemplate[] templates;

	public Building(int kindId, int posX, int posY, int templateIdx)
	{
		this.x = posX;
		this.y = posY;
		this.kind = kindId;
		// Indexes the static table, so templates must already be set and templateIdx in range.
		this.template = templates[templateIdx];
	}

	public static void resetOverlays()
	{
		for (int i = 0; i < GameData.buildings.size(); i++)
		{
			// GameData.buildings must hold only Building objects, or this cast throws.
			Building building = (Building) GameData.buildings.elementAt(i);
			// A null overlay lets refresh choose a new one, and frame -1 also stops paint from
			// drawing an overlay.
			building.overlayAnim = null;
			building.overlayFrame = -1;
		}
	}

	public final void refresh()
	{
		// An overlay, once chosen, is kept until resetOverlays clears it, so this block runs only
		// while none is set.
		if (this.overlayAnim == null)
		{
			// Indexed by mission.step, so step must be 1 to 6 here; slot 0 is never read because
			// step > 0 is checked first.
			byte[] stepTypeCodes = new byte[]{-1, 9, 9, 10, 10, 11, 11};
			int stageNow = Actor.getPlayer().stage;

			// Stages 9 and 10 only. For example, step 3 maps to code 10, so only buildings whose
			// template typeCode is 10 get an overlay.
			if (((stageNow >= 9) && (stageNow <= 10)) && (Actor.getPlayer().mission.step > 0) && (stepTypeCodes[Actor.getPlayer().mission.step] == this.template.typeCode))
			{
				// With no task the building gets effect 57. With a task whose kind + 1 equals its
				// tag count it gets effect 62. Any other task leaves no overlay on this path.
				if (Actor.getPlayer().currentTask == null)
				{
					this.overlayAnim = GameData.effectAnimations[57];
					this.overlayFrame = 0;
				}
				else
					if ((Actor.getPlayer().currentTask.kind + 1) == Actor.getPlayer().currentTask.tags.length)
					{
						this.overlayAnim = GameData.effectAnimations[62];
						this.overlayFrame = 0;
					}
			}
			else
			{
				// Otherwise compare against the game's current target type
				GameData.updateTarget();
				// stageNow is reused here to hold the target type code, not a stage.
				stageNow = GameData.targetTypeCode();

				if ((Actor.getPlayer().currentTask == null) && (stageNow == this.template.typeCode))
				{
					this.overlayAnim = GameData.effectAnimations[57];
					this.overlayFrame = 0;
				}
				else
					if ((Actor.getPlayer().currentTask != null) && stageNow == this.template.typeCode)
					{
						// On the last tag (kind + 1 == tags.length) effect 62 is used, otherwise
						// 57, so a matching building always gets an overlay on this path.
						if ((Actor.getPlayer().currentTask.kind + 1) == Actor.getPlayer().currentTask.tags.length)
							this.overlayAnim = GameData.effectAnimations[62];
						else
							this.overlayAnim = GameData.effectAnimations[57];
						this.overlayFrame = 0;
					}
			}
		}
		super.refresh();
	}

	public final void paint(ScaledGraphics g)
	{
		// Kind 15 is never drawn, whatever its state.
		if (!this.isVisible() || this.kind == 15)
		{
			return;
		}

		// Any non-zero drawState hands drawing to Actor.paint and skips every template-specific
		// step.
		if (this.drawState != 0)
		{
			super.paint(g);
			return;
		}

		if (this.template == null)
		{
			return;
		}

		if (this.template.typeCode == 13)
		{
			// Type 13 draws marker frame 988 just above the building's height when it is the
			// selected one. It then draws frame 1060 and Cleaner.count 12 px plus one font height
			// above y.
			if (Actor.getPlayer().selectedBuilding != null)
			{
				if (Actor.getPlayer().selectedBuilding.equals(this))
				{
					FrameTable.drawFrame(g, 988, this.x, this.y - this.height - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);
				}
			}
			FrameTable.drawFrame(g, 1060, this.x, this.y, 0, Graphics.BOTTOM | Graphics.HCENTER);
			Fonts.counterFont.drawString(g, new StringBuffer(String.valueOf(Cleaner.count)).toString(), this.x, this.y - 10 - 2 - Fonts.referenceFont.getHeight(), 2);

			return;
		}

		if (this.template.typeCode == 31)
		{

			// With no selection the frame is drawn and the method returns. Otherwise the marker is
			// added only when this building is selected, and the same frame follows.
			if (Actor.getPlayer().selectedBuilding == null)
			{
				FrameTable.drawFrame(g, 1291, this.x, this.y, 0, Graphics.BOTTOM | Graphics.HCENTER);
				return;
			}

			if (Actor.getPlayer().selectedBuilding.equals(this))
			{
				FrameTable.drawFrame(g, 988, this.x, this.y - this.height - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);
			}

			FrameTable.drawFrame(g, 1291, this.x, this.y, 0, Graphics.BOTTOM | Graphics.HCENTER);
		}
		else
		{
			if (this.template.typeCode == 27)
			{
				if (Actor.getPlayer().selectedBuilding == null)
				{
					FrameTable.drawFrame(g, 1224, this.x, this.y, 0, Graphics.BOTTOM | Graphics.HCENTER);
					return;
				}

				if (Actor.getPlayer().selectedBuilding.equals(this))
				{
					FrameTable.drawFrame(g, 988, this.x, this.y - this.height - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);
				}

				FrameTable.drawFrame(g, 1224, this.x, this.y, 0, Graphics.BOTTOM | Graphics.HCENTER);
			}
			else
			{
				// Each template names three animation sets, one per sprite part drawn below.
				AnimationSet animationSet1 = GameData.animationSets[this.template.spriteSetOne];

				AnimationSet animationSet2 = GameData.animationSets[this.template.spriteSetTwo];

				AnimationSet animationSet3 = GameData.animationSets[this.template.spriteSetThree];

				// Each poseOffsets[pose][part] row gives a frame index, an x offset and a y
				// offset. From the chosen frame, dx is passed as the frame id, dy is added to x
				// and spriteIndex to y.
				if (this.facing == 1)
				{

					FrameTable.drawFrame(g, animationSet1.frames[Actor.poseOffsets[this.pose][0][0]].dx, this.x + Actor.poseOffsets[this.pose][0][1] + (animationSet1.frames[Actor.poseOffsets[this.pose][0][0]].dy), this.y - Actor.poseOffsets[this.pose][0][2] + (animationSet1.frames[Actor.poseOffsets[this.pose][0][0]].spriteIndex), 0, 0);

					FrameTable.drawFrame(g, animationSet2.frames[Actor.poseOffsets[this.pose][1][0]].dx, this.x + Actor.poseOffsets[this.pose][1][1] + (animationSet2.frames[Actor.poseOffsets[this.pose][1][0]].dy), this.y - Actor.poseOffsets[this.pose][1][2] + (animationSet2.frames[Actor.poseOffsets[this.pose][1][0]].spriteIndex), 0, 0);

					FrameTable.drawFrame(g, animationSet3.frames[Actor.poseOffsets[this.pose][2][0]].dx, this.x + Actor.poseOffsets[this.pose][2][1] + (animationSet3.frames[Actor.poseOffsets[this.pose][2][0]].dy), this.y - Actor.poseOffsets[this.pose][2][2] + (animationSet3.frames[Actor.poseOffsets[this.pose][2][0]].spriteIndex), 0, 0);
				}
				else
				{
					// The mirrored facing subtracts both x offsets and draws with transform 2
					// anchored top-right, so parts flip around the building's x.
					FrameTable.drawFrame(g, animationSet1.frames[Actor.poseOffsets[this.pose][0][0]].dx, this.x - Actor.poseOffsets[this.pose][0][1] - (animationSet1.frames[Actor.poseOffsets[this.pose][0][0]].dy), this.y - Actor.poseOffsets[this.pose][0][2] + (animationSet1.frames[Actor.poseOffsets[this.pose][0][0]].spriteIndex), 2, Anchors.topRightAnchor);

					FrameTable.drawFrame(g, animationSet2.frames[Actor.poseOffsets[this.pose][1][0]].dx, this.x - Actor.poseOffsets[this.pose][1][1] - (animationSet2.frames[Actor.poseOffsets[this.pose][1][0]].dy), this.y - Actor.poseOffsets[this.pose][1][2] + (animationSet2.frames[Actor.poseOffsets[this.pose][1][0]].spriteIndex), 2, Anchors.topRightAnchor);

					FrameTable.drawFrame(g, animationSet3.frames[Actor.poseOffsets[this.pose][2][0]].dx, this.x - Actor.poseOffsets[this.pose][2][1] - (animationSet3.frames[Actor.poseOffsets[this.pose][2][0]].dy), this.y - Actor.poseOffsets[this.pose][2][2] + (animationSet3.frames[Actor.poseOffsets[this.pose][2][0]].spriteIndex), 2, Anchors.topRightAnchor);
				}

				if (this.overlayFrame >= 0 && this.overlayAnim != null && this.drawState == 0)
				{
					// Unlike the parts above, the overlay uses spriteIndex as the frame id and dx
					// and dy as offsets, centred on the building.
					FrameTable.drawFrame(g, this.overlayAnim.frames[this.overlayFrame].spriteIndex, this.x + this.overlayAnim.frames[this.overlayFrame].dx, this.y + this.overlayAnim.frames[this.overlayFrame].dy, 0, Anchors.center);

					// Advance the overlay every other frame
					if (BaseCanvas.frameCount % 2 == 0)
					{
						overlayFrame++;

						// Wraps to the first frame, so an 8-frame overlay goes 7 to 0 and loops
						// for as long as it is set.
						if (this.overlayFrame >= this.overlayAnim.frames.length)
						{
							this.overlayFrame = 0;
						}
					}
				}

				// The label sits 3 px above the building's height unless this building is
				// selected. Then it moves to 7 px and marker 988 is drawn 2 px above.
				if (Actor.getPlayer().selectedBuilding == null)
				{
					Fonts.labelFont.drawColoredString(g, this.template.label, this.x, this.y - this.height - 3 - Fonts.referenceFont.getHeight(), 2, Fonts.labelColor);
				}
				else if (Actor.getPlayer().selectedBuilding.equals(this))
				{
					Fonts.labelFont.drawColoredString(g, this.template.label, this.x, this.y - this.height - Fonts.referenceFont.getHeight() - 7, 2, Fonts.labelColor);

					FrameTable.drawFrame(g, 988, this.x, this.y - this.height - 2, 0, Graphics.BOTTOM | Graphics.HCENTER);
				}
				else
				{
					Fonts.labelFont.drawColoredString(g, this.template.label, this.x, this.y - this.height - 3 - Fonts.referenceFont.getHeight(), 2, Fonts.labelColor);
				}
			}
		}
	}
}
