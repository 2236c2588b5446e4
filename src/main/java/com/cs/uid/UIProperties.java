/*
 * Keeps one component's properties in an insertion-ordered list plus a name-to-property map, both
 * created lazily on the first add. Lookups by index or name return null before any add, and
 * removal updates both collections.
 */
package com.cs.uid;

import java.util.ArrayList;
import java.util.HashMap;

public class UIProperties implements IUIProperties {
    ArrayList props;
    HashMap props_name_map;
    UIComponent component;

    public UIProperties(UIComponent component) {
        this.component = component;
    }

    public void add(IUIProperty p) {
        String name = p.getName();
        if (props == null) props = new ArrayList();

        // A duplicate name is rejected before either collection changes, so the list and the map
        // stay in step.
        if (props_name_map != null && props_name_map.get(name) != null) {
            throw new IllegalArgumentException("Property '" + name
                    + "' already exist!.");
        }
        props.add(p);
        if (props_name_map == null) props_name_map = new HashMap();
        props_name_map.put(name, p);

    }

    public IUIComponent getComponent() {
        return this.component;
    }

    /**
     * Once a property exists, an out-of-range index throws from ArrayList.get instead of returning
     * null.
     */
    public IUIProperty getProperty(int index) {
        if (props == null) return null;
        return (IUIProperty) props.get(index);
    }

    public IUIProperty getProperty(String name) {
        if (props_name_map == null) return null;
        return (IUIProperty) props_name_map.get(name);
    }

    public int getPropertyCount() {
        if (props != null) return props.size();
        return 0;
    }

    /**
     * The property is bound to this container's component but not registered; pass it to add for
     * that.
     */
    public IUIProperty newProperty() {
        return (new UIProperty(component));
    }

    public void remove(IUIProperty p) {
        if (props == null) return;
        if (!props.contains(p)) return;
        props.remove(p);
        props_name_map.remove(p.getName());
    }

}
