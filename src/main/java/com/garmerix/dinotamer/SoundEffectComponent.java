/*
 * Holds an integer code naming a sound effect, with FIRE and HIT as the defined codes; copy builds
 * a fresh component with the same code.
 */
package com.garmerix.dinotamer;

/**
 * The sound to be played for this component
 * 
 *
 */
public class SoundEffectComponent extends Component {

	private int soundEffect;
	public final static int FIRE = 0;
	public final static int HIT = 1;
	public SoundEffectComponent(int soundEffect) {
		setSoundEffect(soundEffect);
	}
	@Override
	public String getComponentName() {
		return "SoundEffectComponent";
	}
	public int getSoundEffect() {
		return soundEffect;
	}
	public void setSoundEffect(int soundEffect) {
		this.soundEffect = soundEffect;
	}

	@Override
	public void add(Component toAdd) {
		if (sameType(toAdd)) {
			// Merging adds the two codes together, so merging HIT (1) into FIRE (0) leaves 1, and
			// merging HIT into HIT leaves 2.
			soundEffect = soundEffect + ((SoundEffectComponent) toAdd).getSoundEffect();
		}
	}
	
	@Override
	public String toString() {
		return super.toString() + "-{" + getSoundEffect() + "}";
	}
	@Override
	public Component copy() {
		return new SoundEffectComponent(soundEffect);
	}

}
