package com.garmerix.dinotamer;

import com.badlogic.gdx.math.Rectangle;

/**
 * Stores information related to the attack area of an entity.
 * 
 */
public class AttackAreaComponent extends Component {
	/**
	 * Stores the rectangle which represents the area in which an entity may
	 * attack at the moment.
	 */
	private Rectangle attackArea;

	/**
	 * Used to construct a AttackAreaComponent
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
	public AttackAreaComponent(float x, float y, float width, float height) {
		this.setAttackArea(new Rectangle(x, y, width, height));
	}

	/**
	 * @return String name of this component
	 */
	@Override
	public String getComponentName() {
		return "AttackAreaComponent";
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
			attackArea.x += ((AttackAreaComponent) toAdd).getAttackArea().x;
			attackArea.y += ((AttackAreaComponent) toAdd).getAttackArea().y;
			attackArea.width += ((AttackAreaComponent) toAdd).getAttackArea().width;
			attackArea.height += ((AttackAreaComponent) toAdd).getAttackArea().height;
		}
	}

	/**
	 * @return String describing the data in this component
	 */
	@Override
	public String toString() {
		return super.toString() + "-{[" + this.getAttackArea().x + ", " + this.getAttackArea().y + "]["
				+ this.getAttackArea().width + ", " + this.getAttackArea().height + "]}";
	}

	/**
	 * @return AttackAreaComponent with identical data to this one
	 */
	@Override
	public Component copy() {
		// The four values go into a new Rectangle, so the copy does not share this component's
		// rectangle.
		return new AttackAreaComponent(this.getAttackArea().x, this.getAttackArea().y, this.getAttackArea().width,
				this.getAttackArea().height);
	}

	/**
	 * @return the attackArea
	 */
	public Rectangle getAttackArea() {
		// This returns the stored Rectangle itself, so any change made through it alters this
		// component, just as add does.
		return attackArea;
	}

	/**
	 * @param attackArea
	 *            the attackArea to set
	 */
	public void setAttackArea(Rectangle attackArea) {
		// Entity.updateSpriteInformation passes in the rectangle that the sprite returns for its
		// current texture.
		this.attackArea = attackArea;
	}
}
