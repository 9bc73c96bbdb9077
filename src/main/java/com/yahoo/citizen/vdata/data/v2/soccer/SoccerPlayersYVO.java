/*
 * Holds a soccer lineup as up to six ordered rows of formation items plus a substitutes list, and
 * any of these lists is null if it is absent from the data. getRow gives index-based access, so
 * callers can walk rows 0 through 6 in a loop instead of calling seven getters. equals and
 * hashCode give value equality over all seven lists.
 */
package com.yahoo.citizen.vdata.data.v2.soccer;

import java.util.List;

public class SoccerPlayersYVO {
    private List<SoccerFormationItemYVO> row1;
    private List<SoccerFormationItemYVO> row2;
    private List<SoccerFormationItemYVO> row3;
    private List<SoccerFormationItemYVO> row4;
    private List<SoccerFormationItemYVO> row5;
    private List<SoccerFormationItemYVO> row6;
    private List<SoccerFormationItemYVO> subs;

    public List<SoccerFormationItemYVO> getSubs() { return subs; }

    public List<SoccerFormationItemYVO> getRow1() { return row1; }

    public List<SoccerFormationItemYVO> getRow2() { return row2; }

    public List<SoccerFormationItemYVO> getRow3() { return row3; }

    public List<SoccerFormationItemYVO> getRow4() { return row4; }

    public List<SoccerFormationItemYVO> getRow5() { return row5; }

    public List<SoccerFormationItemYVO> getRow6() { return row6; }
    
    /**
     * Maps a zero-based index to a list: 0 to row1 through 5 to row6, and 6 to subs. Any other
     * index, such as 7 or -1, matches no case and returns null, as does a row absent from the
     * data, so callers must null-check either way. For example, getRow(2) returns row3.
     */
    public List<SoccerFormationItemYVO> getRow(int row){
        List<SoccerFormationItemYVO> soccerFormationItemYvoList = null;
        switch (row){
            case 0: soccerFormationItemYvoList = getRow1(); break;
            case 1: soccerFormationItemYvoList = getRow2(); break;
            case 2: soccerFormationItemYvoList =  getRow3(); break;
            case 3: soccerFormationItemYvoList =  getRow4(); break;
            case 4: soccerFormationItemYvoList =  getRow5(); break;
            case 5: soccerFormationItemYvoList =  getRow6(); break;
            case 6: soccerFormationItemYvoList =  getSubs(); break;
        }
        
        return soccerFormationItemYvoList;
    }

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
        if (this == obj) { return true; }
        if (obj == null) { return false; }
        if (getClass() != obj.getClass()) { return false; }
        SoccerPlayersYVO other = (SoccerPlayersYVO) obj;
        if (row1 == null) {
            if (other.row1 != null) { return false; }
        } else if (!row1.equals(other.row1)) { return false; }
        if (row2 == null) {
            if (other.row2 != null) { return false; }
        } else if (!row2.equals(other.row2)) { return false; }
        if (row3 == null) {
            if (other.row3 != null) { return false; }
        } else if (!row3.equals(other.row3)) { return false; }
        if (row4 == null) {
            if (other.row4 != null) { return false; }
        } else if (!row4.equals(other.row4)) { return false; }
        if (row5 == null) {
            if (other.row5 != null) { return false; }
        } else if (!row5.equals(other.row5)) { return false; }
        if (row6 == null) {
            if (other.row6 != null) { return false; }
        } else if (!row6.equals(other.row6)) { return false; }
        if (subs == null) {
            if (other.subs != null) { return false; }
        } else if (!subs.equals(other.subs)) { return false; }
        return true;
    }


    /**
     * Prints subs first, then rows 1 to 6, under the label SoccerPlayerRowsYVO.
     */
    @Override
    public String toString() {
        return "SoccerPlayerRowsYVO [subs=" + subs + ", row1=" + row1 + ", row2=" + row2 + ", row3=" + row3 + ", row4=" + row4 + ", row5=" + row5 + ", row6=" + row6
                + "]";
    }
}
