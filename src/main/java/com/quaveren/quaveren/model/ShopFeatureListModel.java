package com.quaveren.quaveren.model;

/**
 * Holder of ShopFeature, one feature tag of a shop ("Wifi", "安静"...). The shop evaluation and
 * the orders list them from id-to-name maps.
 */
public class ShopFeatureListModel {

    /**
     * A feature: id and name, whether the user ticked it and whether it can be ticked (on unless
     * switched off).
     */
    public static class ShopFeature {

        private String id;

        private String name;

        private boolean selected;

        private boolean enable = true;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isEnable() {
            return enable;
        }
    }
}
