/*
 * Declares the eye-record storage operations, each of them keyed by a project id.
 */
package app.data;

import apprater.EyeRecord;

import java.util.ArrayList;

public interface EyeDao {

    void deleteByProjectId(int projectId);
    void insertAll(ArrayList<EyeRecord> eyes);
    ArrayList<EyeRecord> getByProjectId(int projectId);
}
