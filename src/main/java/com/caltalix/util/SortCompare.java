package com.caltalix.util;

/******************************************************************************
 * The <code>SortCompare</code> interface defines the ability for a class to
 * compare two values for the purpose of sorting the two values in an order
 * defined by that class.
 *
 * <p>This interface has a single method.</p>
 *
 * <table border="1" width="100%" cellpadding="3" cellspacing="0" valign="top">
 *     <tr>
 *         <th align="left"><i><h3>Public Methods</h3></i></th>
 *     </tr>
 *
 *     <tr>
 *         <td><code>public int compare(Object obj1, Object obj2)</code></td>
 *     </tr>
 * </table>
 *
 * <table border="1" width="100%" cellpadding="3" cellspacing="0" valign="top">
 *     <tr>
 *         <th align="left"><i><h3>Public Method Details</h3></i></th>
 *     </tr>
 *
 *     <tr>
 *         <td>
 *             <i><b>compare</b> </i><code>public int compare(Object obj1, Object obj2)</code>
 *             <p>Compares the specified objects for sorting purposes.</p>
 *             <dl>
 *                 <dt><b>Parameters:</b></dt>
 *
 *                 <dd>
 *                     <code>obj1</code><i> - The first object to compare.</i>
 *                 </dd>
 *
 *                 <dd>
 *                     <code>obj2</code><i> - The second object to compare.</i>
 *                 </dd>
 *
 *                 <dt><b>Throws:</b></dt>
 *
 *                 <dd>
 *                     <code>ClassCastException</code><i> - In the event that the
 *                     specified objects are not comparable.</i>
 *                 </dd>
 *
 *                 <dt><b>Returns:</b></dt>
 *
 *                 <dd>
 *                     <i>A negative integer, zero, or a positive integer depending on
 *                     whether the first object, <code>obj1</code>, is less than, equal
 *                     to, or greater than the second object, <code>obj2</code>,
 *                     respectively.</i>
 *                 </dd>
 *             </dl>
 *         </td>
 *     </tr>
 * </table>
 *
 * <table border="1" width="100%" cellpadding="3" cellspacing="0" valign="top">
 *     <tr>
 *         <th align="left"><i><h4>Implemented By</h4></i></th>
 *     </tr>
 *
 *     <tr>
 *         <td><code>{@link StringCompare}</code></td>
 *     </tr>
 * </table>
 *
 ******************************************************************************/


public interface SortCompare
{
    /**
     * Implementations must give opposite signs when the arguments are swapped, return zero only
     * for values that sort as equal, and be transitive. Otherwise a sort relying on them cannot
     * order the values consistently. Arguments an implementation cannot compare, including those
     * of the wrong type, raise ClassCastException. StringCompare also throws NullPointerException
     * when either argument is null.
     */
    public int compare(Object obj1, Object obj2);
}
