/*
 * Holds the fields the project list queries return, plus a selection flag that those queries leave
 * false.
 */
package app.data;

public final class ProjectSummary {
    public int id;
    public long size;
    public String title;
    public String thumbName;
    public String projFolderName;
    public boolean isSelected = false;
}
