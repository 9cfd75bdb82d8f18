package com.lansadex.openlog.impl.util;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openlog.impl.OLObject;

public class ArrayUtils
{
    // Inserts the object into a list kept sorted by name, ignoring case.
    public static void addToSortedList(XPArrayList sortedList, OLObject newObject)
    {
        int listSize = sortedList.GetSize();
        if (0 == listSize)
        {
            sortedList.Add(newObject);
            return;  // success
        }

        
        String newObjectName = newObject.GetName();

        // Compare to first element
        OLObject firstObject = (OLObject) sortedList.GetElement(0);
        String firstObjectName = firstObject.GetName();
        // This and the last-element check handle both ends cheaply, so the loop below only scans
        // the interior.
        if (newObjectName.compareToIgnoreCase(firstObjectName) <= 0)          // Note: returns signed value
        {
            // Insert in the first slot, shifts all the others.
            sortedList.Insert(0, newObject);

            return;  // success
        }


        // Compare to last element
        OLObject lastObject = (OLObject) sortedList.GetElement(listSize-1);
        String lastObjectName = lastObject.GetName();
        if (newObjectName.compareToIgnoreCase(lastObjectName) >= 0)          // Note: returns signed value.
        {
            sortedList.Add(newObject);

            return;  // success -- no other elements have to be shifted.
        }


        // The new object belongs after the first element, so we start at index 1.
        int insertPosition = 1;
        boolean done = false;
        // This always terminates within the list: the new name sorts below the last name, so some
        // index up to listSize-1 satisfies <= 0. Example: "a","c","e" plus "d" skips "c" and
        // inserts at index 2.
        do
        {
            OLObject nextObject = (OLObject) sortedList.GetElement(insertPosition);
            String nextObjectName = nextObject.GetName();
            if (newObjectName.compareToIgnoreCase(nextObjectName) <= 0)       // Note: returns signed value.
            {
                sortedList.Insert(insertPosition, newObject);

                done = true;
                break;
            }
            else
            {
                insertPosition++;
            }
        }
        while (! done);
    }
    
    /**
     * Removes only the first match found by IndexOf. Returns false, leaving the list unchanged,
     * when o is absent.
     */
    public static boolean removeElement(XPArrayList list, Object o)
    {
        int i = list.IndexOf(o);
        if (i < 0)
            return false;
        
        list.RemoveAt(i);
        return true;
    }
}
