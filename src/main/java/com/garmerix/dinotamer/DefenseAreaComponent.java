package com.garmerix.dinotamer;

import com.badlogic.gdx.math.Rectangle;

/**
 * Stores information related to the defense area of an entity.
 * 
 */
public class DefenseAreaComponent extends Component {
	/**
	 * Stores the rectangle which represents the area in which an entity may
	 * defend at the moment.
	 */
	private Rectangle defenseArea;

	/**
	 * Used to construct a DefenseAreaComponent
	 * 
	 * @param x
	 *            the x position of the rectangle to create
	 * @param y
	 *            the y position of the rectangle to create
	 * @param width
	 *            the width of the rectangle to create
	 * @param height
	 *            the height of the rectangle to create
	 */
	public DefenseAreaComponent(float x, float y, float width, float height) {
		this.setDefenseArea(new Rectangle(x, y, width, height));
	}

	/**
	 * @return String name of this component
	 */
	@Override
	public String getComponentName() {
		return "DefenseAreaComponent";
	}

	/**
	 * Add information from the given component to this. Used when creating an
	 * entity with components of the same name.
	 * 
	 * @param toAdd
	 *            the component to add
	 */
	@Override
	public void add(Component toAdd) {
		if (this.sameType(toAdd)) {
			// Merging adds each field on its own, so the position shifts as well as the size.
			// (1,2,3,4) plus (1,1,1,1) gives (2,3,4,5).
			defenseArea.x += ((DefenseAreaComponent) toAdd).getDefenseArea().x;
			defenseArea.y += ((DefenseAreaComponent) toAdd).getDefenseArea().y;
			defenseArea.width += ((DefenseAreaComponent) toAdd).getDefenseArea().width;
			defenseArea.height += ((DefenseAreaComponent) toAdd).getDefenseArea().height;
		}
	}

	/**
	 * @return String describing the data in this component
	 */
	@Override
	public String toString() {
		return super.toString() + "-{[" + this.getDefenseArea().x + ", " + this.getDefenseArea().y + "]["
				+ this.getDefenseArea().width + ", " + this.getDefenseArea().height + "]}";
	}

	/**
	 * @return DefenseAreaComponent with identical data to this one
	 */
	@Override
	public Component copy() {
		// The four values go into a new Rectangle, so the copy does not share this component's
		// rectangle.
		return new DefenseAreaComponent(this.getDefenseArea().x, this.getDefenseArea().y, this.getDefenseArea().width,
				this.getDefenseArea().height);
	}

	/**
	 * @return the defenseArea
	 */
	public Rectangle getDefenseArea() {
		// This returns the stored Rectangle itself, so any change made through it alters this
		// component, just as add does.
		return defenseArea;
	}

	/**
	 * @param defenseArea
	 *            the defenseArea to set
	 */
	public void setDefenseArea(Rectangle defenseArea) {
		// Entity.updateSpriteInformation passes in the rectangle that the sprite returns for its
		// current texture.
		this.defenseArea = defenseArea;
	}
}
