package org.belberia.ui.eclipse.usermanager.reports.acl.constants;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The enums' order is the column order of the ACL report's sheets
 */
class SheetCellsTest
{
	@Test
	void columnOrderOfUsersAndGroupsSheets()
	{
		assertEquals("[ID, LOGIN, ACTIVE, FULL_NAME, DESCRIPTION, ORIGIN, GROUPS]", Arrays.toString(UsersSheetCells.values()));
		assertEquals(3, UsersSheetCells.FULL_NAME.ordinal());
		assertEquals("[ID, NAME, DESCRIPTION, MEMBERS]", Arrays.toString(GroupsSheetCells.values()));
	}
}
