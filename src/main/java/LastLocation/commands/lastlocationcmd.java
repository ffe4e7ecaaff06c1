/*
 * Handles the plugin's main command: it dispatches on the first argument to reload the configs,
 * print help, show a player's stored or live position as chat lines, or open an inventory view of
 * the stored data. Stored positions are read from the data config under Players.<name> (UUID,
 * WORLD, X, Y, Z, DATE), and message text comes from the Messages section of the main config.
 * Every reply goes through msg, which adds the configured prefix and turns & color codes into chat
 * colors. A false return makes Bukkit also show the command's usage text.
 */
package LastLocation.commands;

import LastLocation.events.Inventory;
import LastLocation.home.LlP;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Bound as the executor of the plugin's command; all state is the plugin reference, so one
 * instance can serve every sender.
 */
public class lastlocationcmd implements CommandExecutor {
public String pname = "";
/**
 * Gives access to both configs and the reload call; set once in the constructor.
 */
private LlP plugin;


	//constructor
    public lastlocationcmd(LlP plugin) {
		this.plugin = plugin;
	
}

	//Method to shorten the sender.sendMessage() method.
	public void msg(CommandSender sender, String msg) {
		// The prefix is read again on each call, so a reload takes effect on the next message
		// without rebuilding this executor.
		String prefix = plugin.getLlpConfig().getString("Messages.prefix");
		// The prefix and text are joined with one space before & codes are translated, so "&cUse"
		// in either part shows in red; an empty msg still prints the prefix alone.
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " " + msg));
		
	}

    //Commands
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Taken once per command; only the "check <player> now" path puts it into a message, as
		// the %date% value.
		Date now = new Date();
		// Day-month-year, then 24-hour time with seconds, e.g. "dd-MM-yyyy HH:mm:ss" gives two
		// digits per field.
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

		// Checked first because every later branch reads args[0], which would throw on an empty
		// array.
		if (args.length == 0) {
			
			msg(sender, "&cUse /lastlocation help");
			return false;

		} else if (args.length == 1 && args[0].equalsIgnoreCase("reload") && sender.hasPermission("lastlocation.reload")) {
            
			// Reload needs exactly one argument and the permission; otherwise the chain goes on to
			// the later branches.
			plugin.ReloadAllConfigs();
			msg(sender, plugin.getLlpConfig().getString("Messages.reload"));
			return true;

		} else if (args[0].equalsIgnoreCase("check") && sender.hasPermission("lastlocation.check")) {

				// Without a player name the check help text is sent instead.
				if(args.length > 1) {
			
					// getPlayer may match a name prefix, while jg keeps the exact typed name used
					// for config paths and exact lookups.
					Player jugador = Bukkit.getPlayer(args[1]);
					String jg = args[1];
                    
					if (args.length > 2) {

						// "last" shows the stored record; the online test only picks the %status%
						// text, not where the data comes from.
						if ((args[2].equalsIgnoreCase("last"))) {

							// The record must exist before either status is shown; if not,
							// player_not_found is sent.
							if (plugin.getDataConfig().contains("Players." + jg)) {

								// getPlayerExact needs the full name, so a partial name counts as
								// offline here.
								if (Bukkit.getPlayerExact(jg)!=null) {

									String uuid = plugin.getDataConfig().getString("Players." + jg + ".UUID");
									String world = plugin.getDataConfig().getString("Players." + jg + ".WORLD");
									String X = plugin.getDataConfig().getString("Players." + jg + ".X");
									String Y = plugin.getDataConfig().getString("Players." + jg + ".Y");
									String Z = plugin.getDataConfig().getString("Players." + jg + ".Z");
									String DATE = plugin.getDataConfig().getString("Players." + jg + ".DATE");

										if (plugin.getDataConfig().contains("Players." + jg)) {

											// Each line of check_msg is sent separately, with
											// every placeholder replaced from the stored strings.
											List<String> info=plugin.getLlpConfig().getStringList("Messages.check_msg");
											for(String minfo:info) {
                                            minfo = minfo.replaceAll("%status%","&aOnline");
                                            minfo = minfo.replaceAll("%player%",jg);
                                            minfo = minfo.replaceAll("%uuid%",uuid);
                                            minfo = minfo.replaceAll("%world%",world);
                                            minfo = minfo.replaceAll("%cords-x%",X);
                                            minfo = minfo.replaceAll("%cords-y%",Y);
                                            minfo = minfo.replaceAll("%cords-z%",Z);
                                            minfo = minfo.replaceAll("%date%",DATE);
                                            msg(sender,minfo);
                                            }return true;
										
										}

								} else {
									
									// Same stored fields as the online case; only the status text
									// differs.
									String uuid = plugin.getDataConfig().getString("Players." + jg + ".UUID");
									String world = plugin.getDataConfig().getString("Players." + jg + ".WORLD");
									String X = plugin.getDataConfig().getString("Players." + jg + ".X");
									String Y = plugin.getDataConfig().getString("Players." + jg + ".Y");
									String Z = plugin.getDataConfig().getString("Players." + jg + ".Z");
									String DATE = plugin.getDataConfig().getString("Players." + jg + ".DATE");

									if (plugin.getDataConfig().contains("Players." + jg)) {

										List<String> info=plugin.getLlpConfig().getStringList("Messages.check_msg");
										for(String minfo:info) {
										minfo = minfo.replaceAll("%status%","&cOffline");
										minfo = minfo.replaceAll("%player%",jg);
										minfo = minfo.replaceAll("%uuid%",uuid);
										minfo = minfo.replaceAll("%world%",world);
										minfo = minfo.replaceAll("%cords-x%",X);
										minfo = minfo.replaceAll("%cords-y%",Y);
										minfo = minfo.replaceAll("%cords-z%",Z);
										minfo = minfo.replaceAll("%date%",DATE);
										msg(sender,minfo);
									}return true;
											
									}

								}

								// Reached only if the inner record test fails after the outer one
								// passed.
								return false;

							} else {
								msg(sender, plugin.getLlpConfig().getString("Messages.player_not_found"));
								return false;

							}

						} else if ((args[2].equalsIgnoreCase("now"))) {

							// "now" needs the player online; the position is read live, not from
							// the data config.
							if (Bukkit.getPlayer(jg)!=null) {

								// jugador comes from the same lookup as the test above, so it is
								// not null here.
								Location l=jugador.getLocation();
								double x=l.getX();
								double y=l.getY();
								double z=l.getZ();
								String world=l.getWorld().getName();
								
                                List<String> info=plugin.getLlpConfig().getStringList("Messages.check_msg");
								for(String minfo:info) {
                                minfo = minfo.replaceAll("%status%","&aOnline");
								// The matched player's real name is shown, which can differ from a
								// partial name that was typed.
								minfo = minfo.replaceAll("%player%",jugador.getName());
								minfo = minfo.replaceAll("%uuid%",jugador.getUniqueId().toString());
								minfo = minfo.replaceAll("%world%",world);
								minfo = minfo.replaceAll("%cords-x%",Double.toString(x));
								minfo = minfo.replaceAll("%cords-y%",Double.toString(y));
								minfo = minfo.replaceAll("%cords-z%",Double.toString(z));
								// The current time stands in for %date%, since no stored record is
								// used.
								minfo = minfo.replaceAll("%date%",format.format(now));
								msg(sender,minfo);
                                }
								return true;
								
							} else {
								
								msg(sender, plugin.getLlpConfig().getString("Messages.player_offline"));
								return false;
							}
						} else {

							// Any third argument other than "last" or "now" gets the check help.
							msg(sender, plugin.getLlpConfig().getString("Messages.check_help"));
							return false;

						}
					}else{
                    // With only a name given, the stored record is shown and the online test picks
                    // Online or Offline.
                    if (Bukkit.getPlayerExact(jg)!=null) {

                        String uuid = plugin.getDataConfig().getString("Players." + jg + ".UUID");
                        String world = plugin.getDataConfig().getString("Players." + jg + ".WORLD");
                        String X = plugin.getDataConfig().getString("Players." + jg + ".X");
                        String Y = plugin.getDataConfig().getString("Players." + jg + ".Y");
                        String Z = plugin.getDataConfig().getString("Players." + jg + ".Z");
                        String DATE = plugin.getDataConfig().getString("Players." + jg + ".DATE");

                            if (plugin.getDataConfig().contains("Players." + jg)) {

                                List<String> info=plugin.getLlpConfig().getStringList("Messages.check_msg");
								for(String minfo:info) {

								minfo = minfo.replaceAll("%status%","&aOnline");
								minfo = minfo.replaceAll("%player%",jg);
								minfo = minfo.replaceAll("%uuid%",uuid);
								minfo = minfo.replaceAll("%world%",world);
								minfo = minfo.replaceAll("%cords-x%",X);
								minfo = minfo.replaceAll("%cords-y%",Y);
								minfo = minfo.replaceAll("%cords-z%",Z);
								minfo = minfo.replaceAll("%date%",DATE);
								msg(sender,minfo);
                            	
					}return true;
                            } 
                            // Online but with no stored record; control then leaves the branch and
                            // ends at the final return false.
                            msg(sender, plugin.getLlpConfig().getString("Messages.player_not_found"));
                    } else {
                    	
                    	// Offline players are shown only if a stored record exists.
                    	if (plugin.getDataConfig().contains("Players." + jg)) {
                    		
							String uuid = plugin.getDataConfig().getString("Players." + jg + ".UUID");
							String world = plugin.getDataConfig().getString("Players." + jg + ".WORLD");
							String X = plugin.getDataConfig().getString("Players." + jg + ".X");
							String Y = plugin.getDataConfig().getString("Players." + jg + ".Y");
							String Z = plugin.getDataConfig().getString("Players." + jg + ".Z");
							String DATE = plugin.getDataConfig().getString("Players." + jg + ".DATE");

							if (plugin.getDataConfig().contains("Players." + jg)) {

								List<String> info=plugin.getLlpConfig().getStringList("Messages.check_msg");
								for(String minfo:info) {
								minfo = minfo.replaceAll("%status%","&cOffline");
								minfo = minfo.replaceAll("%player%",jg);
								minfo = minfo.replaceAll("%uuid%",uuid);
								minfo = minfo.replaceAll("%world%",world);
								minfo = minfo.replaceAll("%cords-x%",X);
								minfo = minfo.replaceAll("%cords-y%",Y);
								minfo = minfo.replaceAll("%cords-z%",Z);
								minfo = minfo.replaceAll("%date%",DATE);
								msg(sender,minfo);

							}return true;
                    		}  
                    	} else {
							
                        // No record and not online by exact name.
                        msg(sender, plugin.getLlpConfig().getString("Messages.player_not_found"));

                    }

                        
                    }

						
					}
				} else {

					// "check" with no name.
					msg(sender, plugin.getLlpConfig().getString("Messages.check_help"));
					return false;

				}

		} else if (args.length == 1 && args[0].equalsIgnoreCase("help") && sender.hasPermission("lastlocation.help")) {

            	// Help requires exactly one argument and its permission; each line is sent through
            	// msg, so each gets the prefix.
            	msg(sender, "&8---------[ &eLastLocation&5Plus &8]---------");
				msg(sender, "");
                msg(sender, "&7/llp help &8- &fList Commands.");
				msg(sender, "&7/llp check [player] [last/now] &8- &fReview the current location of a player or the most recent location.");
				msg(sender, "&7/llp gui [player] &8- &fGUI.");
				msg(sender, "&7/llp reload &8- &fReload configuration.");
				msg(sender, "");
				msg(sender, "&8------------------------------------");
				return true;

		} else if (args[0].equalsIgnoreCase("gui") && sender.hasPermission("lastlocation.gui")) {

				// Built before the sender check, so a console sender still creates one before
				// being refused.
				Inventory inv = new Inventory(plugin);

				if(sender instanceof Player) {

				// "/llp gui" with no target name sends the usage line.
				if(args.length > 1) {

                // Three or more arguments also get the usage line, with a true return so Bukkit
                // adds no usage text of its own.
                if (args.length >=3) {

					msg(sender, "&7/llp gui [player]");
					return true;                    
                }
				
				// The sender is the one who sees the inventory; jg names the player whose record
				// is shown.
				Player jugador=(Player) sender;
				String jg = args[1];	
						
                // As in check, an exact online match only sets the status text; the record itself
                // must exist in the data config.
                if (Bukkit.getPlayerExact(jg)!=null) {
                	
					String uuid = plugin.getDataConfig().getString("Players." + jg + ".UUID");
					String world = plugin.getDataConfig().getString("Players." + jg + ".WORLD");
					String X = plugin.getDataConfig().getString("Players." + jg + ".X");
					String Y = plugin.getDataConfig().getString("Players." + jg + ".Y");
					String Z = plugin.getDataConfig().getString("Players." + jg + ".Z");
					String DATE = plugin.getDataConfig().getString("Players." + jg + ".DATE");

						if (plugin.getDataConfig().contains("Players." + jg)) {

                        // Passes the stored strings and the status text through to the inventory
                        // builder.
                        inv.createInv(jugador, jg, "&aOnline",uuid,world,X,Y,Z,DATE);

						return true;
                        } 
                        // Online but not stored; falls through to the false return below.
                        msg(sender, plugin.getLlpConfig().getString("Messages.player_not_found"));
                    
                } else {

                    if (plugin.getDataConfig().contains("Players." + jg)) {

						String uuid = plugin.getDataConfig().getString("Players." + jg + ".UUID");
						String world = plugin.getDataConfig().getString("Players." + jg + ".WORLD");
						String X = plugin.getDataConfig().getString("Players." + jg + ".X");
						String Y = plugin.getDataConfig().getString("Players." + jg + ".Y");
						String Z = plugin.getDataConfig().getString("Players." + jg + ".Z");
						String DATE = plugin.getDataConfig().getString("Players." + jg + ".DATE");

						if (plugin.getDataConfig().contains("Players." + jg)) {

                        // Offline with a stored record opens the same view with the Offline
                        // status.
                        inv.createInv(jugador, jg, "&cOffline",uuid,world,X,Y,Z,DATE);

						return true;
                        } 

                    } else {
                       
                        msg(sender, plugin.getLlpConfig().getString("Messages.player_not_found"));
                        
                        
                    }
                }
				// Reached after a player_not_found message.
				return false;

            } else {

				msg(sender, "&7/llp gui [player]");
                return true;                
            }
        }  else  {
            
			// Inventories need a player, so other senders are refused here.
			msg(sender, "&cThe console cannot use this command");
			return false;
}


		} else if (!(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("check") || args[0].equalsIgnoreCase("gui"))) {
            // An unknown first word gets the same help listing as /llp help, with no permission
            // check.
            if (!(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("check") || args[0].equalsIgnoreCase("gui"))) {
            msg(sender, "&8---------[ &eLastLocation&5Plus &8]---------");
			msg(sender, "");
                msg(sender, "&7/llp help &8- &fList Commands.");
				msg(sender, "&7/llp check [player] [last/now] &8- &fReview the current location of a player or the most recent location.");
				msg(sender, "&7/llp gui [player] &8- &fGUI.");
				msg(sender, "&7/llp reload &8- &fReload configuration.");
				msg(sender, "");
				msg(sender, "&8------------------------------------");
				return true;
            }
                
            
		} else if (!(sender.hasPermission("lastlocation.help") || sender.hasPermission("lastlocation.reload") || sender.hasPermission("lastlocation.check") || sender.hasPermission("lastlocation.gui"))) {

				// Reached when a known subcommand failed its argument count or permission test and
				// the sender holds none of the four permissions.
				msg(sender, plugin.getLlpConfig().getString("Messages.No_permissions"));

		}

		// Covers senders who hold some permission but not the one the subcommand needs, and the
		// check paths that end after a not-found message.
		return false;
	}
    }
