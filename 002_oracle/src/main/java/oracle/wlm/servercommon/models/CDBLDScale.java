package oracle.wlm.servercommon.models;

/**
 * Computes per-PDB throughput curves for PDBs that share m_alpha.length strands.
 */
public class CDBLDScale
{
    /*
     * Computes buffered throughput curves of the PDBs in a CDB as a function of the load
     * 
     */

    // Input variables

    private int[] m_shares; // List of PDB relative shares
    private double[] m_load; // List of PDB loads
    private int m_nPDB; // Number of PDBs in the CDB
    private int m_vLen; // Length of the load descriptor vector
    /**
     * The last index holds the tail: all probability for counts beyond m_pvLen - 2, as built by
     * conv.
     */
    private int m_pvLen; // Length of the probability vector = m_vLen + 2

    private double[] m_alpha; // alpha(krg) relation

    // Internally used variables

    private Matrix m_pPDB; //  Probabilities (columns) for each PDB (rows)
    private Matrix m_beta;  // Throughput for an each PDB (rows) for each of the possible load descriptor components (columns)
    private double[] m_degr; 


    // Constructor
    public CDBLDScale(final double[] load, final int[] shares, final double[] alpha)
    {
        m_alpha = alpha;

        m_shares = shares;
        m_load = load;

        if (m_load.length != m_shares.length)
        {
            throw new IllegalArgumentException("Arrays are not same length");
        }
        m_nPDB = m_shares.length;
        m_vLen = m_alpha.length;
        m_pvLen = m_vLen + 2;
        // Create the internally managed objects
        m_pPDB = new Matrix(m_nPDB, m_pvLen);
        m_beta = new Matrix(m_nPDB, m_alpha);
        m_degr = new double[m_nPDB];
    }

    /**
     * Fixed-point iteration. Each PDB's probability vector is recomputed from its curve, then each
     * curve is recomputed against the combined vectors of the other PDBs. It stops when the m_degr
     * change is at most 1e-5 or after 20 rounds, and returns m_beta either way. m_beta is updated
     * in place, so a repeat call continues from the current state.
     */
    public Matrix getCurves()
    {
        if (m_nPDB == 1)
        {
            return m_beta; // Only a single PDB
        }

        final double EPSILON = 1e-5;
        final int MAX_ITER = 20;

        double[] pOth = new double[m_pvLen]; // Aggregated probability vector from all the others (except this) PDBs 
        double[] prevDegr = new double[m_degr.length];

        double diff = 1;
        int iter = 0;

        while (diff > EPSILON && iter < MAX_ITER)
        {
            System.arraycopy(m_degr, 0, prevDegr, 0, m_degr.length);

            // Update degr for each PDB
            for (int i = 0; i < m_nPDB; i++)
            {
                // Every probability row is refreshed before any curve changes. The curve loop
                // reads only m_pPDB, so its PDB order does not affect the result.
                final RObj obj = LDQueue.degr(m_load[i], m_beta.getRow(i));
                m_degr[i] = obj.getScalar();
                m_pPDB.setRow(i, obj.getArray());
            }

            //  Update m_beta for each PDB
            for (int i = 0; i < m_nPDB; i++)
            {
                // This PDB is set against all others combined. For example, shares {2,3,5} with i
                // = 0 give {2,8}.
                int[] sArr = {m_shares[i], ArrayOpers.sumI(m_shares) - m_shares[i] };

                // Form aggregate prob vector pOth
                if (m_nPDB == 2)
                {
                    if (i == 0)
                    {
                        pOth = m_pPDB.getRow(1);
                    } else
                    {
                        pOth = m_pPDB.getRow(0);
                    }
                } else if (m_nPDB == 3)
                {
                    if (i == 0)
                    {
                        pOth = conv(m_pPDB.getRow(1), m_pPDB.getRow(2));
                    } else if (i == 1)
                    {
                        pOth = conv(m_pPDB.getRow(0), m_pPDB.getRow(2));
                    } else
                    {
                        pOth = conv(m_pPDB.getRow(0), m_pPDB.getRow(1));
                    }
                } else
                {
                    // Other form a binary tree for combining PDBs data
                    pOth = binTreeComb(i);
                }

                // Update beta for i-th PDB
                for (int j = 1; j < m_vLen + 1; j++)
                {
                    double tSum = 0;
                    for (int k = 0; k < m_pvLen; k++)
                    {
                        int[] tArr =
                        { j, k };
                        tSum = tSum + cdbThroughput(tArr, sArr)[0] * pOth[k];
                    }
                    m_beta.set(i, j - 1, tSum);
                }
            }
            diff = ArrayOpers.getDiff(m_degr, prevDegr);
            iter++;
        }
        return m_beta;
    }

    /**
     * Returns the distribution of the sum, capped: sums above m_pvLen - 2 all go into the last
     * index. Total probability is preserved, and tail mass stays in the tail.
     */
    private double[] conv(double[] a, double[] b) // Convolution of two arrays
    {
        final double[] pconv = new double[m_pvLen];
        double tail = 0;

        for (int i = 0; i < a.length; i++)
        {
            for (int j = 0; j < b.length; j++)
            {
                if ((i + j) > (m_pvLen - 2))
                {
                    tail = tail + a[i] * b[j];
                } else
                {
                    pconv[i + j] = pconv[i + j] + a[i] * b[j];
                }
            }
        }
        pconv[m_pvLen - 1] = tail;
        return pconv;
    }

    private double[] binTreeComb(final int PDBId) // Builds balanced binary tree for nPDBs -1 arrays
    {
        double[] pvec = new double[m_pvLen];

        // For example, 6 PDBs leave 5 other rows, so nLevels = 3 and nAux = 3.
        final int nLevels = (int) Math.ceil(Math.log(m_nPDB - 1) / Math.log(2));
        final int nAux = (int) Math.pow(2, nLevels) - (m_nPDB - 1); // Add fake auxiliary PDBs to make number of arrays a power of 2, but other than that do not affect anything
        double[][] jA = new double[m_nPDB - 1 + nAux][];

        // The vector {1} puts all mass at zero, so conv with it returns the other input unchanged.
        double[] pseudoRow = new double[]
        { 1 };

        // Rows after PDBId move down one slot, and pseudo rows fill the slots after the real ones.
        for (int i = 0; i < m_nPDB + nAux; i++)
        {
            if (i < m_nPDB) // Is PDB
            {
                if (i != PDBId) // Is other than reference
                {
                    if (i < PDBId)
                    {
                        jA[i] = m_pPDB.getRow(i);
                    } else
                    {
                        jA[i - 1] = m_pPDB.getRow(i);
                    }
                }
            } else
            {
                jA[i - 1] = pseudoRow.clone(); // Add auxiliary PDBs with 100% probability of 0 free strands
            }
        }

        double[][] temp = jA;

        for (int i = 0; i < nLevels; i++)
        {
            temp = combine(temp);
        }

        pvec = temp[0].clone();

        return pvec;

    }

    /**
     * Pairs row i with row i + n, halving the array. The length must be even, which the
     * power-of-two padding ensures; for example 8 becomes 4, then 2, then 1.
     */
    private double[][] combine(double[][] A)
    {
        final int n = (int) (A.length / 2.0);
        final double[][] res = new double[n][];

        for (int i = 0; i < n; i++)
        {
            res[i] = conv(A[i], A[i + n]);
        }

        return res;
    }

    /**
     * nRtr holds job counts per party, and shares is aligned with it. With no jobs the result is
     * all zeros. With at most the strand count, each job gets alpha[nTot-1]/nTot; for example, 4
     * strands and {1,2} give each job alpha[2]/3. Otherwise each party is saturated and splits the
     * last alpha value by shares, unless one party is below the strand count.
     */
    public double[] cdbThroughput(final int[] nRtr, final int[] shares)
    {
        // Returns throughput for the provided distribution of jobs between the PDB and the rest of the PDBs within the given CDB

        final int strands = m_alpha.length;
        final int nTot = ArrayOpers.sumI(nRtr);

        if (nTot == 0)
        {
            return new double[nRtr.length];
        }

        if (nTot <= strands)
        {
            return ArrayOpers.scaMult(nRtr, m_alpha[nTot - 1] / nTot);
        }

        if ((nTot > strands) && (ArrayOpers.minMax(nRtr)[0] < strands))
        {
            return tputCaseMarkov(nRtr, shares);
        }

        final int sTot = ArrayOpers.sumI(shares);

        return ArrayOpers.scaMult(shares, m_alpha[strands - 1] / sTot);
    }

    private double[] tputCaseMarkov(final int[] nRtr, final int[] shares)
    {
        final int nTot = ArrayOpers.sumI(nRtr);
        final int sTot = ArrayOpers.sumI(shares);
        final double[] tPut = new double[nRtr.length];

        final int strands = m_alpha.length;

        int[] nPair;
        int[] sPair;

        double[] temp = new double[2];

        for (int i = 0; i < nRtr.length; i++)
        {
            if (((nRtr[i] > strands) && ((nTot - nRtr[i]) > strands)))
            {
                tPut[i] = shares[i] * m_alpha[strands - 1] / sTot;
            } else if (nRtr[i] > (nTot - nRtr[i]))
            {
                nPair = new int[]
                { nTot - nRtr[i], nRtr[i] };
                sPair = new int[]
                { sTot - shares[i], shares[i] };
                temp = MarkovTputPair(nPair[0], nPair[1], sPair[0], sPair[1]);
                tPut[i] = temp[1]; // For reference in MarkovTputPair taken as 1
            } else
            {
                nPair = new int[]
                { nRtr[i], nTot - nRtr[i] };
                sPair = new int[]
                { shares[i], sTot - shares[i] };
                temp = MarkovTputPair(nPair[0], nPair[1], sPair[0], sPair[1]);
                tPut[i] = temp[0]; // For reference in MarkovTputPair taken as 0
            }
        }

        return tPut;
    }

    /**
     * If one side has no share or no jobs, the other side gets alpha at min(strands, its jobs).
     * Otherwise the pair is modelled as a birth-death chain. For example, 4 strands with n0 = 2
     * and n1 = 5 give dim = 3, with the f1:f2 split going 0:4, 1:3, 2:2.
     */
    private double[] MarkovTputPair(final int n0, final int n1, final int s0, final int s1)
    {
        // Returns the pair of throughputs of the jobs of two PDBs, computed from the stationary distribution of a Markov chain

        final int strands = m_alpha.length;
        double[] temp;

        if (s0 + s1 == 0)
        {
            temp = new double[]
            { 0, 0 };
            return temp;
        }

        if (s0 == 0)
        {
            temp = new double[]
            { 0, m_alpha[Math.min(strands, n1) - 1] };
            return temp;
        }

        if (s1 == 0)
        {
            if (n0 == 0)
            {
                temp = new double[]
                { 0, 0 };
                return temp;
            }
            temp = new double[]
            { m_alpha[Math.min(strands, n0) - 1], 0 };
            return temp;
        }

        if (n0 == 0)
        {
            temp = new double[]
            { 0, m_alpha[Math.min(strands, n1) - 1] };
            return temp;
        }

        double r1 = 0; // r1 and r2 are the transitional probability ratios for the
        // corresponding states along the Markov chain
        int dim = n0 + 1;

        if (n1 < strands)
        {
            r1 = strands - n1;
            dim = n0 + 1 - (strands - n1);
        }

        double r2 = strands - r1;
        int f1 = (int) r1;
        int f2 = strands - f1;

        final double[][] P = new double[dim][dim];
        final double[] sr =
        { (double) s0 / (s0 + s1), (double) s1 / (s0 + s1) };

        // Form transition matrix

        for (int i = 0; i < dim; i++)
        {
            if (i == 0)
            {
                P[i][i + 1] = (double) r2 / (r1 + r2) * sr[0];
                P[i][i] = 1 - P[i][i + 1];
            } else if (i == (dim - 1))
            {
                r1 = r1 + 1;
                r2 = r2 - 1;
                P[i][i - 1] = (double) r1 / (r1 + r2) * sr[1];
                P[i][i] = 1 - P[i][i - 1];
            } else
            {
                r1 = r1 + 1;
                r2 = r2 - 1;
                P[i][i - 1] = (double) r1 / (r1 + r2) * sr[1];
                P[i][i + 1] = (double) r2 / (r1 + r2) * sr[0];
                P[i][i] = 1 - P[i][i - 1] - P[i][i + 1];
            }
        }

        double[] cn = new double[dim];
        double[] tput = new double[2];

        // Find stationary probabilities

        cn[0] = 1;
        double sumCn = cn[0];

        for (int i = 1; i < dim; i++)
        {
            // This is the detailed-balance recurrence. P[i][i-1] is positive here because r1 is at
            // least 1 and s1 is nonzero.
            cn[i] = cn[i - 1] * P[i - 1][i] / P[i][i - 1];
            sumCn += cn[i];
        }

        cn = ArrayOpers.dScaMult(cn, 1 / sumCn);

        final double alphaMax = m_alpha[strands - 1];

        // Calculate tputs

        for (int i = 0; i < dim; i++)
        {
            tput[0] += cn[i] * (double) f1 / (f1 + f2) * alphaMax;
            tput[1] += cn[i] * (double) f2 / (f1 + f2) * alphaMax;
            f1++;
            f2--;
        }

        return tput;
    }


}
