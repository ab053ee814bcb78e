package app.data;

import java.util.ArrayList;

/**
 * All methods take the project id that the eye rows point to through their projectId column.
 */
public interface EyeDao {

    void deleteByProjectId(int projectId);
    void insertAll(ArrayList eyes);
    ArrayList getByProjectId(int projectId);
}
