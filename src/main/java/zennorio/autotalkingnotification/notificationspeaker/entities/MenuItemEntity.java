/*
 * Simple value object for a menu entry, with four string fields set together by the constructor
 * and changeable afterwards.
 */
package zennorio.autotalkingnotification.notificationspeaker.entities;

public class MenuItemEntity {

    /**
     * The fields are public and also have setters, so they can be changed directly or through the
     * methods.
     */
    public String menuName;
    public String menuLink;
    public String menuDetails;
    public String requiredInfo;

    /**
     * Takes the values in field order. Nothing is checked, so a null passed here comes back from
     * the matching getter.
     */
    public MenuItemEntity(String menuName, String menuLink, String menuDetails, String requiredInfo) {
        this.menuName = menuName;
        this.menuLink = menuLink;
        this.menuDetails = menuDetails;
        this.requiredInfo = requiredInfo;
    }

    public String getMenuDetails() {
        return menuDetails;
    }

    public String getMenuLink() {
        return menuLink;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getRequiredInfo() {
        return requiredInfo;
    }

    public void setMenuDetails(String menuDetails) {
        this.menuDetails = menuDetails;
    }

    public void setMenuLink(String menuLink) {
        this.menuLink = menuLink;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setRequiredInfo(String requiredInfo) {
        this.requiredInfo = requiredInfo;
    }
}
