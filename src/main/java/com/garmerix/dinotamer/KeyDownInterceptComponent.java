/*
 * Maps key codes to lists of components tied to that key. addKeyCodeComponent appends to a key's
 * list and creates the list on first use. add merges another instance's map entry by entry, and
 * copy builds a fresh map through add.
 */
package com.garmerix.dinotamer;

import com.badlogic.gdx.utils.ObjectMap;

import java.util.ArrayList;
import java.util.Iterator;

public class KeyDownInterceptComponent extends Component {

	private ObjectMap<Integer, ArrayList<Component>> keyCodesToComponents;
	
	/******* Constructors *****/
	public KeyDownInterceptComponent() {
		this(new ObjectMap<Integer, ArrayList<Component>>());
	}
	
	public KeyDownInterceptComponent(ObjectMap<Integer, ArrayList<Component>> keyCodesToComponents) {
		setKeyCodesToComponents(keyCodesToComponents);
	}

	@Override
	public String getComponentName() {
		return "KeyDownInterceptComponent";
	}
	
	/***** Methods *****/
	
	public void addKeyCodeComponent(int keyCode, Component component) {
		// A key seen before gets the component appended to its existing list. A new key gets a
		// one-element list.
		if(keyCodesToComponents.get(keyCode) != null) {
			keyCodesToComponents.get(keyCode).add(component);
		} else {
			ArrayList<Component> components = new ArrayList<Component>();
			components.add(component);
			keyCodesToComponents.put(keyCode, components);
		}
	}
	

	@Override
	public void add(Component toAdd) {
		if(sameType(toAdd)) {
			// Every component of every key in the other map is appended. Entries already present
			// are kept, so merging the same component twice lists it twice.
			Iterator<Integer> keyCodeIterator = ((KeyDownInterceptComponent) toAdd).getKeyCodesToComponents().keys().iterator();
			while(keyCodeIterator.hasNext()) {
				Integer keyCode = keyCodeIterator.next();
				ArrayList<Component> components = ((KeyDownInterceptComponent) toAdd).getKeyCodesToComponents().get(keyCode);
				for(Component component: components) {
					addKeyCodeComponent(keyCode, component);
				}
			}
		} 
	}
	
	@Override
	public String toString() {
		return super.toString() + "-{" + getKeyCodesToComponents() + "}";
	}

	public ObjectMap<Integer, ArrayList<Component>> getKeyCodesToComponents() {
		return keyCodesToComponents;
	}

	/**
	 * The given map is stored as is, so later changes through either reference are shared.
	 */
	public void setKeyCodesToComponents(ObjectMap<Integer, ArrayList<Component>> keyCodesToComponents) {
		this.keyCodesToComponents = keyCodesToComponents;
	}
	
	@Override
	public Component copy() {
		// The copy gets its own map and lists, holding the same component objects.
		KeyDownInterceptComponent copy = new KeyDownInterceptComponent();
		copy.add(this);
		return copy;
	}

}
