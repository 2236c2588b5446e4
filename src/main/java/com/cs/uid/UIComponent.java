/*
 * Builds a tree of UI components whose ids must be unique across the whole tree. add checks the id
 * against every node below the root, links the child to this parent and records it by id. Lookup
 * by id checks this node, then its direct-child map, then descends into each child in order.
 * Handler and property sets are created on first request and keep this component as owner.
 */
package com.cs.uid;

import java.util.ArrayList;
import java.util.HashMap;

public class UIComponent implements IUIComponent {
	/**
	 * Children in insertion order, plus a map from id to direct child; both stay null until the
	 * first add.
	 */
	ArrayList childs;
	HashMap child_id_map;
	String clazz, id;
	IUIHandlers handlers;
	UIComponent parent;
	IUIProperties properties;
	Object user_data;

	/**
	 * The child must be a UIComponent and must have its id before this call, because the map keys
	 * on the id at this moment; a duplicate anywhere in the tree throws IllegalArgumentException
	 * before anything changes.
	 */
	public void add(IUIComponent c) {

		String id = c.getID();

		checkID(id);

		if (childs == null) {
			childs = new ArrayList();
		}
		childs.add(c);
		((UIComponent) c).setParent(this);

		if (child_id_map == null) {
			child_id_map = new HashMap();
		}
		child_id_map.put(id, c);
	}

	public void checkID(String id) {
		UIComponent comp;
		// walk up to the root and make sure the id is not used anywhere in the hierarchy.
		comp = this;
		while (comp.parent != null)
			comp = comp.parent;

		IUIComponent c = comp.searchChildrenForID(id);
		if (c != null) {
			throw new IllegalArgumentException("Component '" + id + "' already exist in component hierarchy!.");
		}
	}

	public IUIComponent getChild(int index) {
		if (childs == null) {
			return null;
		}
		return (IUIComponent) childs.get(index);
	}

	public IUIComponent getChild(String id) {
		return searchChildrenForID(id);
	}

	public int getChildCount() {
		if (childs == null) return 0;
		return childs.size();
	}

	public String getClazz() {
		return clazz;
	}

	public IUIHandlers getHandlers() {
		if (handlers == null) {
			handlers = new UIHandlers(this);
		}
		return handlers;
	}

	public String getID() {
		return id;
	}

	public IUIComponent getParent() {
		return parent;
	}

	public IUIProperties getProperties() {
		if (properties == null) {
			properties = new UIProperties(this);
		}
		return properties;
	}

	public Object getUserData() {
		return user_data;
	}

	public IUIComponent newComponent() {
		return new UIComponent();
	}

	/**
	 * @see com.cs.uid.IUIComponent#remove(IUIComponent)
	 */
	public void remove(IUIComponent c) {
		// Absent children are ignored, and the map entry is removed under the child's current id.
		if (childs == null) return;
		if (!childs.contains(c)) return;
		
		childs.remove(c);
		((UIComponent)c).setParent(null);
		if (child_id_map != null) {
			child_id_map.remove(c.getID());
		}
	}

	/**
	 * Example: root A holds B, and B holds C; searching from A for C misses A's id and A's map,
	 * then recursion into B finds C in B's map.
	 */
	IUIComponent searchChildrenForID(String id) {
		if (getID() != null && getID().equals(id)) {
			return this;
		}

		if (child_id_map == null) {
			return null;
		}

		if (child_id_map.get(id) != null) {
			return (IUIComponent) child_id_map.get(id);
		}

		UIComponent c;
		IUIComponent c1;
		for (int i = 0; i < getChildCount(); i++) {
			c = (UIComponent) getChild(i);
			c1 = c.searchChildrenForID(id);
			if (c1 != null) return c1;
		}

		return null;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public void setID(String id) {
		this.id = id;
	}

	void setParent(UIComponent p) {
		parent = p;
	}

	public void setUserData(Object data) {
		user_data = data;
	}

	public String toString() {
		return getID();
	}
}
