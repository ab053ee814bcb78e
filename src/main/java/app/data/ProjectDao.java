/*
 * Declares the project-table operations: an insert that returns a row id, update, delete by id,
 * and reads of full entities or summaries.
 */
package app.data;

import java.util.ArrayList;

public interface ProjectDao {

    long insert(ProjectEntity proj);
    void deleteById(int projectId);
    ProjectSummary getSummaryById(int projectId);
	void update(ProjectEntity proj);
	ArrayList<ProjectSummary> searchByTitle(String title);
	ArrayList<ProjectSummary> getAll();
    ProjectEntity getById(int id);

}
