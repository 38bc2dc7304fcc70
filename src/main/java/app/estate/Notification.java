/*
 * Gson model of one notification: its text, creation date, image and link. It also holds an
 * optional linked HDB block, project or salesperson, and a short type code. Each getter returns
 * the deserialized field unchanged, and none converts type into a NotificationType.
 */
package app.estate;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public final class Notification {
    @SerializedName("content")
    private String content;
    @SerializedName("date_created")
    private Date dateCreated;
    /**
     * Null when the JSON leaves it out; the same applies to project and salesperson, so callers
     * check before use.
     */
    @SerializedName("hdb")
    private HdbBlock hdb;
    @SerializedName("id")
    private int id;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("link")
    private String link;
    @SerializedName("project")
    private Project project;
    @SerializedName("salesperson")
    private Salesperson salesperson;
    /**
     * A short; a lookup in NotificationType.valueMap must first widen it to an Integer key.
     */
    @SerializedName("type")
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
