package com.yahoo.citizen.vdata.data.v2.soccer;

import java.util.List;

/**
 * This POJO represents the players on one team, in the format of 6 rows & 1 subs list, which can be used by the
 * formation view.
 */
public class TeamFormationRowsYVO {
    /**
     * Each of the seven lists may be null. equals, hashCode and toString all accept null lists.
     */
    private List<FormationSlotYVO> subs;
    private List<FormationSlotYVO> row1;
    private List<FormationSlotYVO> row2;
    private List<FormationSlotYVO> row3;
    private List<FormationSlotYVO> row4;
    private List<FormationSlotYVO> row5;
    private List<FormationSlotYVO> row6;

    /**
     * Get the subs
     * @return the list of players on the bench
     */
    public List<FormationSlotYVO> getSubs() {
        return subs;
    }

    /**
     * Get the player slot in row1 of the formation view
     * @return the list of players in row 1
     */
    public List<FormationSlotYVO> getRow1() {
        return row1;
    }

    /**
     * Get the player slot in row2 of the formation view
     * @return the list of players in row 2
     */
    public List<FormationSlotYVO> getRow2() {
        return row2;
    }

    /**
     * Get the player slot in row3 of the formation view
     * @return the list of players in row 3
     */
    public List<FormationSlotYVO> getRow3() {
        return row3;
    }

    /**
     * Get the player slot in row 4 of the formation view
     * @return the list of players in row 4
     */
    public List<FormationSlotYVO> getRow4() {
        return row4;
    }

    /**
     * Get the player slot in row 5 of the formation view
     * @return the list of players in row 5
     */
    public List<FormationSlotYVO> getRow5() {
        return row5;
    }

    /**
     * Get the player slot in row 6 of the formation view
     * @return the list of players in row 6
     */
    public List<FormationSlotYVO> getRow6() {
        return row6;
    }

    /**
     * Get the list of players in the specified row
     * @param row the row to get
     * @return the list of players in the specified row
     */
    public List<FormationSlotYVO> getRow(int row) {
        // The index is zero-based: 0 to 5 map to row1 to row6, and 6 maps to subs. For example,
        // getRow(2) returns row3. Any other value, including a negative one, returns null. A valid
        // index can also return null when that list was never set.
        List<FormationSlotYVO> list = null;
        switch (row) {
        case 0:
            list = getRow1();
            break;
        case 1:
            list = getRow2();
            break;
        case 2:
            list = getRow3();
            break;
        case 3:
            list = getRow4();
            break;
        case 4:
            list = getRow5();
            break;
        case 5:
            list = getRow6();
            break;
        case 6:
            list = getSubs();
            break;
        default:
            break;
        }
        return list;
    }

    /**
     * Rows are mixed in from row1 to row6 and then subs, as 31 * result + list hash, with null
     * lists adding 0. Keep this field set in step with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((row1 == null) ? 0 : row1.hashCode());
        result = prime * result + ((row2 == null) ? 0 : row2.hashCode());
        result = prime * result + ((row3 == null) ? 0 : row3.hashCode());
        result = prime * result + ((row4 == null) ? 0 : row4.hashCode());
        result = prime * result + ((row5 == null) ? 0 : row5.hashCode());
        result = prime * result + ((row6 == null) ? 0 : row6.hashCode());
        result = prime * result + ((subs == null) ? 0 : subs.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TeamFormationRowsYVO other = (TeamFormationRowsYVO) obj;
        // Rows are compared with List.equals, so two rows match only with the same length, the
        // same order and pairwise equal FormationSlotYVO elements.
        if (row1 == null) {
            if (other.row1 != null)
                return false;
        } else if (!row1.equals(other.row1))
            return false;
        if (row2 == null) {
            if (other.row2 != null)
                return false;
        } else if (!row2.equals(other.row2))
            return false;
        if (row3 == null) {
            if (other.row3 != null)
                return false;
        } else if (!row3.equals(other.row3))
            return false;
        if (row4 == null) {
            if (other.row4 != null)
                return false;
        } else if (!row4.equals(other.row4))
            return false;
        if (row5 == null) {
            if (other.row5 != null)
                return false;
        } else if (!row5.equals(other.row5))
            return false;
        if (row6 == null) {
            if (other.row6 != null)
                return false;
        } else if (!row6.equals(other.row6))
            return false;
        if (subs == null) {
            if (other.subs != null)
                return false;
        } else if (!subs.equals(other.subs))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Subs are printed first, ahead of the rows, unlike the order used in equals and hashCode.
        return "SoccerPlayerRowsYVO [subs=" + subs + ", row1=" + row1 + ", row2=" + row2 + ", row3=" + row3 + ", row4="
                + row4 + ", row5=" + row5 + ", row6=" + row6 + "]";
    }
}
