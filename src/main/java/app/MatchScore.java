/*
 * Keeps the score of a best-of-maxRounds match. recordRound() counts a round for player 1, player
 * 2 or a draw and returns the match winner, which is 0 while undecided. getWinner() and getTotal()
 * read the results, and reset() clears them for a new match.
 */
package app;

public final class MatchScore {

    int played;
    int maxRounds;
    public int p1Wins;
    public int p2Wins;
    int winner;
    int total;
    public int defaultRounds = 3;
    
     public final String toString(){
	return "  ";
    }
    
    public MatchScore(){
        winner = 0;
        this.maxRounds = defaultRounds;
        p1Wins = 0;
        p2Wins = 0;
        played = 0;
        total = 0;
        
    }

   // return winner 0 for none, 1 for player1, 2 for player2
    public final int recordRound(int who, int points)
    {

        switch(who)
        {
            case 1://player1
                p1Wins++;
                played++;
                // total counts points only for player-1 rounds and draws.
                total += points;
                break;
            case 2://player2
                p2Wins++;
                played++;


                break;
            case 3://draw
                total += points;
               

                break;
        }
        // A player wins on reaching a majority, maxRounds/2+1, which is 2 wins for the default 3
        // rounds.
        if(p1Wins==(maxRounds/2+1)){
            winner=1;
        }else 
        if(this.p2Wins==(maxRounds/2+1)){
            winner=2;
        }
        
        // A draw does not advance played. Once played reaches maxRounds, the player with more wins
        // takes the match and equal wins go to player 1.
        if(played == maxRounds)
        {
            
            if(p1Wins == p2Wins){winner = 1;}
            else if(p1Wins > p2Wins){winner = 1;}
            else{winner = 2;}
            
            
            
        }
        
        
        return winner;
    }

    public final int getWinner()
    {
        
        return winner;

    }

    public final int getTotal(){

        return total;
    }


    
    public final void reset()
    {
        winner = 0;
       this.maxRounds = defaultRounds;
        p1Wins = 0;
        p2Wins = 0;
        played = 0;
        total = 0;
    }

}
