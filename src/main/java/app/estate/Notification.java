package app.estate;

import java.util.Date;

import serialization.JsonName;

/**
 * Notification read from JSON; which of hdb, project, salesperson or link is filled depends on
 * type.
 */
public final class Notification {
    @JsonName("content")
    private String content;
    @JsonName("date_created")
    private Date dateCreated;
    @JsonName("hdb")
    private HdbBlock hdb;
    @JsonName("id")
    private int id;
    @JsonName("image_url")
    private String imageUrl;
    @JsonName("link")
    private String link;
    @JsonName("project")
    private Project project;
    @JsonName("salesperson")
    private Salesperson salesperson;
    /**
     * Raw code matching NotificationType values; nothing here converts it.
     */
    @JsonName("type")
    private short type;

    public final String getContent() {
        return this.content;
    }

    public final Date getDateCreated() {
        return this.dateCreated;
    }

    public final HdbBlock getHdb() {
        return this.hdb;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getLink() {
        return this.link;
    }

    public final int getId() {
        return this.id;
    }

    public final Project getProject() {
        return this.project;
    }

    public final Salesperson getSalesperson() {
        return this.salesperson;
    }

    public final short getType() {
        return this.type;
    }
}
