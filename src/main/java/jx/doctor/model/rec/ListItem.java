package jx.doctor.model.rec;

/**
 * A row of a search result list; its rec type picks the row's view (1 a unit number, 2 to 4 the
 * headers and "more" rows).
 */
public interface ListItem {

    int getRecType();
}
