/*
 * Holds one trendline post as strings that start empty, and getProfileLike parses profile_like
 * into pairs. Each comma-separated item is split on '|' into a two-entry list, with missing parts
 * filled by empty strings. The method returns a new list and does not fill dataprofilelike.
 */
package meldenex.variable;

import java.util.ArrayList;

public class Var_trendline {

    public String id_trendline="" ,id_iklan="" ,tanggal_input="" ,url_photo="" ,url_dp="" ,
            username="" ,id_destinasi="" ,caption="" ,nama_destinasi="" ,
            status="",jumlike="",profile_like="";

    public ArrayList<ArrayList<String>> getProfileLike(){
        ArrayList<ArrayList<String>> arrayProf=new ArrayList<>();

        // An empty profile_like still yields one item, so the result is one pair of empty strings;
        // "a|b,c" gives [[a,b],[c,""]].
        String[] stringplain= profile_like.split("\\,");

        for(String it:stringplain){

            ArrayList<String> datatemp =new ArrayList<>();
            String[] split= it.split("\\|");
            if(split.length>=1){
                // An empty first part is stored as "", so "|x" gives ["","x"].
                if(!split[0].isEmpty()) {
                    datatemp.add(split[0].trim());
                }
                else
                    datatemp.add("");
            }
            else
                datatemp.add("");
            // Only the first two parts are kept, so "a|b|c" gives [a,b].
            if(split.length>=2)
                datatemp.add(split[1].trim());
            else
                datatemp.add("");


            arrayProf.add(datatemp);
        }

        return arrayProf;
    }

    public int tipeview=0;
    public ArrayList<ArrayList<String>> dataprofilelike=new ArrayList<>();
    public boolean is1=false, is2=false, is3=false;
}
