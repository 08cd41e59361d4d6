package com.caltalix.starteam.vts.comm;

/*
 * EncryptionAlgorithm - Manage all supported encryption algorithms from a type
 * safe point of view.
 */
public final class EncryptionAlgorithm
{
    // Public Constants
    public static final EncryptionAlgorithm NULL = new EncryptionAlgorithm(0, "No-encrypt"); //$NON-NLS-1$
    public static final EncryptionAlgorithm RC4 = new EncryptionAlgorithm(1, "RC4"); //$NON-NLS-1$
    public static final EncryptionAlgorithm RC2_ECB = new EncryptionAlgorithm(2, "RC2-ECB"); //$NON-NLS-1$
    public static final EncryptionAlgorithm RC2_CBC = new EncryptionAlgorithm(3, "RC2-CBC"); //$NON-NLS-1$
    public static final EncryptionAlgorithm RC2_CFB = new EncryptionAlgorithm(4, "RC2-CFB"); //$NON-NLS-1$

    // Private Members
    private int m_val = 0;
    private String m_name = null;
    
    //
    // Public Static
    //
    
    /*
     * Return the most secure of the input algorithms.
     */
    public static EncryptionAlgorithm maxSecurity(EncryptionAlgorithm a, EncryptionAlgorithm b)
    {
        if (a == null)
            return b;
        if (b == null)
            return a;
        return (a.m_val > b.m_val ? a : b);
    }
    
    //
    // Public Interface
    //
    
    /*
     * Get the name of this algorithm.
     */
    public String getName()
    {
        return m_name;
    }
    
    /*
     * Get the presentable name of this algorithm.
     */
    public String getDisplayName()
    {
        return this == NULL ? Res.getString(ResIDs.NULL_ENCRYPTIONALGORITHM) : m_name;
    }
    
    /*
     * Get the name of this algorithm.
     */
    public String toString()
    {
        return m_name;
    }
    
    //
    // Private
    //
    
    /*
     * Create the object.
     */
    private EncryptionAlgorithm(int val, String name)
    {
        m_val = val;
        m_name = name;
    }
}
