/*
 * Tests the plain rules: parsing of service answers, reading when widget.xml is missing, and
 * mapping the SIM's MNC to an operator code and name.
 */
package com.obdenix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdenix.widget.utilities.ApplicationListResponse;

import org.junit.Test;

public class RulesTest extends AppTestBase {

	@Test
	public void answersThatAreNotJsonOrCarryNoDataGiveNoResultAndNoVersion() {
		ApplicationListResponse rsp = Utils.prepareResponse("<html>503</html>");
		assertFalse(rsp.getResult());
		assertFalse(rsp.getHasArray());
		// An empty answer and an empty data array both give no version; a numeric version comes
		// back as the text 3.
		assertNull(Utils.getVersionFromResponse(""));
		assertNull(Utils.getVersionFromResponse("{\"result\":false,\"tag\":\"getmodelbymodelno\",\"data\":[]}"));
		assertEquals("3", Utils.getVersionFromResponse("{\"result\":true,\"tag\":\"getmodelbymodelno\",\"data\":[{\"version\":3}]}"));
	}

	@Test
	public void withoutWidgetXmlNoCachedListIsRead() {
		assertNull(Utils.getXmlFile(context));
		assertNull(App.model);
	}

	@Test
	public void operatorFollowsTheSimsMncAndAnUnknownOneIsSentAs04() {
		// An empty network operator leaves the MNC unknown: it is sent as 04, named as not found,
		// and matches operator id 04.
		setOperator("");
		assertEquals("04", PhoneValues.getOperatorId(context));
		assertEquals(Constants.OPERATOR_NOT_FOUND, PhoneValues.getOperatorName(PhoneValues.getMNC(context)));
		assertTrue(PhoneValues.isOperatorSame(context, "04"));

		// MNC 03 shares a name with 04 but is sent as 03, so it no longer matches 04.
		setOperator("28603");
		assertEquals(Constants.OPERATOR_AVEA, PhoneValues.getOperatorName(PhoneValues.getMNC(context)));
		assertEquals(Constants.OPERATOR_VODAFONE, PhoneValues.getOperatorName("02"));
		assertFalse(PhoneValues.isOperatorSame(context, "04"));
	}
}
