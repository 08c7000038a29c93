console.log("game started");
