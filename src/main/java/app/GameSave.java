/*
 * Reads a save record through a Reader. load() opens the file at a path and reads two string ids
 * and a level, and readState() then reads the following values into the Battle in store. reload()
 * closes and reopens the same path, so the next readState() starts again just after that header.
 */
package app;

final class GameSave {
    
    
    boolean loaded;
    Reader reader;
    String title;
    String subtitle;
    int level;
    
    

    String filePath;
  public Battle store;
    
    GameSave()
    {

        try
        {
            store=new Battle();

            filePath = new String();

        }
        catch(Exception e)
        {

        }
    }

   
    
    /**
     * On success it sets filePath and loaded; on any failure it closes the reader and returns
     * false without touching loaded.
     */
    final boolean load(String path)
    {

        try
        {
           
            reader = new Reader(path);
            title = TextRenderer.getString(reader.readInt());
            subtitle = TextRenderer.getString(reader.readInt());
            level = reader.readInt();
            filePath = path;
            loaded = true;
            return true;

        }
        catch(Exception e)
        {
            e.printStackTrace();
            try{reader.close();}catch(Exception ignored){}
            return false;
        }

    }

   /**
    * Needs a successful load() first. The layout is name id, count, points[0], count pairs of item
    * and points, then extra; for count 2, items[0..1] and points[1..2] are filled. Any error stops
    * the reading silently.
    */
   final void readState()
    {
        try
        {
            store.name="";
            store.name= TextRenderer.getString(reader.readInt());
            store.count = reader.readInt();
            store.points[0] = reader.readInt();
            for(int i = 0; i < store.count; i++)
            {
                store.items[i] = reader.readInt();
                store.points[i + 1] = reader.readInt();
            }
            store.extra = reader.readInt();

        }
        catch(Exception e)
        {
        }
    }

    final void reload()
    {

        try
        {
            if(!loaded){return;}
            if(reader != null){reader.close(); reader = null;}
            loaded = load(filePath);
        }
        catch(Exception e)
        {
            loaded = false;
        }
    }
}
