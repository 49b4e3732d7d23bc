package jx.doctor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of children, as an expandable list shows it; the name is the index letter of a
 * letter-indexed list.
 */
public class GroupModel<C> {

    private String name;
    private List<C> children = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return name;
    }

    public List<C> getChildren() {
        return children;
    }

    public void setChildren(List<C> children) {
        this.children = children;
    }

    public void addChild(C child) {
        children.add(child);
    }

    public C getChild(int index) {
        return children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }

    public void removeChild(int index) {
        children.remove(index);
    }
}
