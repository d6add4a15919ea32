/*
 * Declares four constants naming the cells of a groups sheet.
 */
package org.belberia.ui.eclipse.usermanager.reports.acl.constants;

public enum GroupsSheetCells
{
   ID,
   NAME,
   DESCRIPTION,
   MEMBERS;
}
