/*
 * Groups the facts chosen for one exchange: a single target of each kind (PC, resource, resource
 * fragment, slice, PDB, SP) plus four sets of donors. Targets start null until set, while each
 * donor set starts empty.
 */
package oracle.wlm.rulefacts;

import java.util.HashSet;
import java.util.Set;

public class Targets {
	private TargetPC    m_tPC;
	private TargetRes      m_tRes;
	private TargetResFrag      m_tResFrag;
	private TargetSlice m_tslice;
	private TargetPDB   m_tPDB;
       
    private TargetSP     m_tSp;
          
    private Set<DonorPC>     m_donorPCSet     = new HashSet<DonorPC>();
    private Set<DonorSlice>  m_donorSliceSet  = new HashSet<DonorSlice>();
    private Set<DonorPDB>  m_donorPDBSet  = new HashSet<DonorPDB>();
    private Set<DonorSP>  m_donorSPSet  = new HashSet<DonorSP>();
	
		public TargetPC getTPC() {
			return m_tPC;
		}
		public void setTPC(TargetPC tPC) {
			this.m_tPC = tPC;
		}
		public TargetRes getTargetRes() {
			return m_tRes;
		}
		public void setTargetRes(TargetRes tRes) {
			this.m_tRes = tRes;
		}
		public TargetResFrag getTargetResFrag() {
			return m_tResFrag;
		}
		public void setTargetResFrag(TargetResFrag tResFrag) {
			this.m_tResFrag = tResFrag;
		}
	
		public TargetSlice getTslice() {
			return m_tslice;
		}
		public void setTslice(TargetSlice tslice) {
			this.m_tslice = tslice;
		}
		
		public TargetPDB getTPDB() {
			return m_tPDB;
		}
		public void setTPDB(TargetPDB tPDB) {
			this.m_tPDB = tPDB;
		}
		public TargetSP getTSp() {
			return m_tSp;
		}
		public void setTSp(TargetSP tSp) {
			this.m_tSp = tSp;
		}
	
		

	/**
	 * Returns the held set itself, not a copy, so any change a caller makes to it changes this
	 * object.
	 */
	public Set<DonorPC> getDonorPCSet() {
			return m_donorPCSet;
		}

		/**
		 * Copies the given elements into a new HashSet, so later changes to the caller's set do
		 * not reach this object; a null argument makes the HashSet constructor throw
		 * NullPointerException and keeps the old set.
		 */
		public void setDonorPCSet(Set<DonorPC> donorPCSet) {
			this.m_donorPCSet = new HashSet<DonorPC>(donorPCSet);

		}

		public Set<DonorSlice> getDonorSliceSet() {
			return m_donorSliceSet;
		}

		public void setDonorSliceSet(Set<DonorSlice> donorSliceSet) {
			this.m_donorSliceSet = new HashSet<DonorSlice>(donorSliceSet);
		}

		public Set<DonorPDB> getDonorPDBSet() {
			return m_donorPDBSet;
		}

		public void setDonorPDBSet(Set<DonorPDB> donorPDBSet) {
			this.m_donorPDBSet = new HashSet<DonorPDB>(donorPDBSet);
		}
		
		public Set<DonorSP> getDonorSPSet() {
			return m_donorSPSet;
		}

		public void setDonorSPSet(Set<DonorSP> donorSPSet) {
			this.m_donorSPSet = new HashSet<DonorSP>(donorSPSet);
		}

		@Override
		public String toString() {
			// Donor sets print before the targets, and any target never set prints as "null".
			return "Targets [m_donorPCSet=" + m_donorPCSet + ", m_donorSliceSet="
					+ m_donorSliceSet + ", m_donorPDBSet=" + m_donorPDBSet
					+ ", m_donorSPSet=" + m_donorSPSet + ", m_tPC=" + m_tPC
					+ ", m_tRes=" + m_tRes + ", m_tResFrag=" + m_tResFrag
					+ ", m_tslice=" + m_tslice + ", m_tPDB=" + m_tPDB + ", m_tSp="
					+ m_tSp + "]";
		}

	

}
