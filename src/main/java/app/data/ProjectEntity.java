/*
 * Holds one full project row. date defaults to the object's creation time in epoch milliseconds.
 */
package app.data;

import java.util.Date;

public final class ProjectEntity {
    public int id;
    public String title;
    public String thumbName;
    public String projFolderName;
    public String detectedFaces;
    public long size;
    public long date = (new Date()).getTime();
}
