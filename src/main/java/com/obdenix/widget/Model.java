/*
 * Holds the phone's model name and the ordered list of applications read from the cached list.
 * getApplications returns the live list itself, so callers see later additions.
 */
package com.obdenix.widget;

import java.util.ArrayList;
import java.util.List;

public class Model {

	private String modelName;
	private final List<Application> applications = new ArrayList<>();

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void addApplication(Application application) {
		applications.add(application);
	}

	public List<Application> getApplications() {
		return applications;
	}
}
