package org.belberia.ui.eclipse.usermanager.reports.acl.constants;

/**
 * Enum represents a cells on Users sheet
 */
public enum UsersSheetCells
{
   /**
    * Declaration order sets ordinals, so inserting or reordering constants shifts later ordinals.
    */
   ID,
   LOGIN,
   ACTIVE,
   FULL_NAME,
   DESCRIPTION,
   ORIGIN,
   GROUPS;
}
